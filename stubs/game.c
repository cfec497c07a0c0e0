/* Stand-in for the native game libgame.so (Cocos2d-x C++): the natives that the Java side calls,
 * each printing its name and arguments on one line to stderr and to the app's log (tag libgame), as the
 * native game logs to logcat. */
#include <jni.h>
#include <stdio.h>

#define GAME(name) JNIEXPORT void JNICALL Java_com_tencent_tmgp_wckj_zljz_dpsg4android_##name

static const char *str(JNIEnv *env, jstring s, char *buf, int size) {
	const char *utf;
	if (s == NULL) return "null";
	utf = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return buf;
}

static void say(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	fprintf(stderr, "libgame: %s\n", line);
	fflush(stderr);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libgame"), (*env)->NewStringUTF(env, line));
}

GAME(SetGameLocation)(JNIEnv *env, jclass cls, jint location) {
	char line[64];
	snprintf(line, sizeof line, "SetGameLocation %d", location);
	say(env, line);
}

GAME(SetAccountInfo)(JNIEnv *env, jclass cls, jint location, jstring openId, jstring token, jint loginType,
		jstring payToken, jstring pf, jstring pfKey, jboolean firstReg) {
	char b[5][512], line[2600];
	snprintf(line, sizeof line, "SetAccountInfo %d %s %s %d %s %s %s %d", location, str(env, openId, b[0], 512),
		str(env, token, b[1], 512), loginType, str(env, payToken, b[2], 512), str(env, pf, b[3], 512),
		str(env, pfKey, b[4], 512), firstReg);
	say(env, line);
}

GAME(SetAccountExtraInfo)(JNIEnv *env, jclass cls, jstring version, jstring model, jstring p3, jstring p4,
		jint location, jint plat) {
	char b[4][512], line[2100];
	snprintf(line, sizeof line, "SetAccountExtraInfo %s %s %s %s %d %d", str(env, version, b[0], 512),
		str(env, model, b[1], 512), str(env, p3, b[2], 512), str(env, p4, b[3], 512), location, plat);
	say(env, line);
}

GAME(SdkLogout)(JNIEnv *env, jclass cls) { say(env, "SdkLogout"); }
GAME(PlayLoginAnim)(JNIEnv *env, jclass cls) { say(env, "PlayLoginAnim"); }
GAME(StartGuide)(JNIEnv *env, jclass cls) { say(env, "StartGuide"); }
GAME(Destorynotification)(JNIEnv *env, jclass cls) { say(env, "Destorynotification"); }
