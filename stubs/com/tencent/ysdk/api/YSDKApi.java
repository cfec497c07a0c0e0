// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: its entry point. It keeps what the game
// registers, signs a player in locally, answers every purchase unpaid, and hands the listeners on
// so that the SDK's own calls into the game (login results, anti-addiction notices, screen capture) can be made.
package com.tencent.ysdk.api;

import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
	private static final String TAG = "YSDK";
	private static final int FLAG_LOGIN_TOKEN_INVALID = 3100;
	private static final int FLAG_NOT_PAID = 4001;

	private static UserListener userListener;
	private static AntiAddictListener antiAddictListener;
	private static BuglyListener buglyListener;
	private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
	private static IScreenImageCapturer screenCapturer;
	private static UserLoginRet signedIn;

	public static void init(boolean autoLogin) {
		Log.i(TAG, "init autoLogin=" + autoLogin);
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		antiRegisterWindowCloseListener = listener;
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public static UserListener getUserListener() {
		return userListener;
	}

	public static AntiAddictListener getAntiAddictListener() {
		return antiAddictListener;
	}

	public static IScreenImageCapturer getScreenCapturer() {
		return screenCapturer;
	}

	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform.ordinal();
		ret.open_id = UUID.randomUUID().toString().replace("-", "");
		ret.access_token = UUID.randomUUID().toString();
		ret.pay_token = UUID.randomUUID().toString();
		ret.login_type = 1;
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString();
		signedIn = ret;
		Log.i(TAG, "login " + platform + " open_id=" + ret.open_id);
		// The listener is called at once, inside login, with random ids and flag 0; the real YSDK
		// answers only after the player has authorised in WeChat or QQ.
		userListener.OnLoginNotify(ret);
	}

	public static void logout() {
		Log.i(TAG, "logout");
		signedIn = null;
	}

	public static void setAntiAddictGameStart() {
		Log.i(TAG, "setAntiAddictGameStart");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		Log.i(TAG, "reportAntiAddictExecute type=" + ret.type + " at " + time);
	}

	public static void buyGoods(String itemId, String name, byte[] icon, String ext, PayListener listener) {
		Bitmap image = BitmapFactory.decodeByteArray(icon, 0, icon.length);
		Log.i(TAG, "buyGoods " + itemId + " " + name + " icon " + image.getWidth() + "x" + image.getHeight());
		PayRet ret = new PayRet();
		ret.ret = 1;
		ret.payState = -1;
		// Without a signed-in player the answer is 3100, otherwise 4001; the real YSDK opens its
		// payment screen and reports what the player did there.
		ret.flag = signedIn == null ? FLAG_LOGIN_TOKEN_INVALID : FLAG_NOT_PAID;
		listener.OnPayNotify(ret);
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		String pkg = platform == ePlatform.QQ ? "com.tencent.mobileqq" : platform == ePlatform.WX ? "com.tencent.mm" : null;
		try {
			return pkg != null && ActivityThread.currentApplication().getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
