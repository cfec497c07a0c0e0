// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: asks the game for extra crash data.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
