/*
 * Hosts a Cocos2d-x game as its activity and connects the native game code to the YSDK login,
 * anti-addiction, payment and share services, plus TapDB analytics and Bugly crash data. onCreate
 * picks which libgame.so to load, sets the game location through a native call and checks screen
 * resolution and free memory. The public static methods reach the activity through m_MainActivity
 * and m_Ctx, so they work only after onCreate has run. Login results arrive on the listeners that
 * autoLogin installs and flow into LetUserLogin, which passes account data to native code.
 * Anti-addiction and payment callbacks can force a logout that clears islogin and calls SdkLogout
 * on the GL thread. Web, video and dialog overlays are built on the UI thread, while calls back
 * into the game are posted with runOnGLThread.
 */
package com.tencent.tmgp.wckj.zljz;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.tds.tapdb.sdk.TapDB;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GameLocation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the running activity and shared views because most entry points are static;
 * each onCreate overwrites them with the newest instance.
 */
public class dpsg4android extends Cocos2dxActivity {

	private static String LogTag = "sg_tag_main";
	private static void LogSome(String info)
	{
		Log.i(LogTag, info);
	}
	private static void LogError(String info)
	{
		Log.e(LogTag, info);
	}

	private static Boolean m_isSend = false;
	/**
	 * Cleared by onCreate when resolution or free memory is below its limits; UserLogin returns at
	 * once while it is false, so an unsupported device never starts a login.
	 */
	private static Boolean m_bDeviceSupport = true;

	public static dpsg4android m_MainActivity;
	protected static Context m_Ctx = null;
	protected static SharedPreferences m_sPerf;
	protected static ImageButton m_pCloseBtn = null;
	/**
	 * Container of the current ShowWebBrowser overlay; it is null again once CloseWebWindow has
	 * run, and CloseWebWindow checks it before removing anything.
	 */
	public static ViewGroup m_WebContainer = null;

	private static ViewGroup m_clVideoContainer = null;
	private static VideoView m_clVideoView = null;
	private static Button m_clJumpBtn = null;
	private static LayoutInflater m_clInflater = null;
	private static RelativeLayout m_clLayout = null;

	/**
	 * Guards the GL-thread step in CloseVideo so that PlayLoginAnim or StartGuide runs once per
	 * playback; PlayVideo resets it to false and CloseVideo sets it to true.
	 */
	private static Boolean m_bUserGuide = false;
	/**
	 * Set by PlayVideo before any UI work is posted, and read later by CloseVideo to choose
	 * PlayLoginAnim over StartGuide.
	 */
	private static Boolean m_bForFirst = false;
	/**
	 * These native methods resolve only after onCreate has loaded the game library, so none of
	 * them may be called before that.
	 */
	private static native void SetGameLocation(int location);
	private static native void SetAccountInfo(int location, String openId, String token, int loginType, String payToken, String pf,String pfKey, boolean firstReg);
	private static native void SetAccountExtraInfo(String version, String model, String params3, String params4,int location,int plat);

	private static native void SdkLogout();
	private static native void setIpAddress(String ip);
	private static native void PlayLoginAnim();
	private static native void StartGuide();
	public static native String getAppID();
	private static native void Destorynotification();

	/**
	 * A fresh random UUID is created on each onCreate.
	 */
	public static String m_uuid = "";

	static final int Platform_Facebook = 1;
	static final int PlatformCount = 1;

	/**
	 * Starts as the WX location and is switched by the login listener to match the platform the
	 * user signed in with; its value() is what native code receives.
	 */
	private static GameLocation m_GameLocation = GameLocation.YYB_WX_Android;
	private static Boolean m_bInitMidas = false;

	private static String m_OrderString;

	/**
	 * Returned unchanged by CallSDKMethod for the SelfLoginTag key.
	 */
	public static String TAPDB_CHANNEL="";

	/**
	 * For request code 1, each granted permission shows a toast, and the first denied one finishes
	 * the activity and kills the process, so the game does not keep running without a permission
	 * it asked for.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//选择了"始终允许"
						Toast.makeText(this, "权限" + permissions[i] + "申请成功", Toast.LENGTH_SHORT).show();
					} else {//选择了"禁止"
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			default:
		}
	}

	/**
	 * Returns the larger of the serverVersionCode stored in the dpsg preferences (0 if absent) and
	 * the package versionCode; stored 105 with package 100 gives 105, and no stored value gives
	 * 100.
	 */
	public static long getRealVersionCode(Context c) {
		SharedPreferences spf = c.getSharedPreferences("dpsg", Context.MODE_PRIVATE);
		long realVersion = spf.getLong("serverVersionCode", 0);
		long packVersion = getVersionCode(c);
		return Math.max(realVersion, packVersion);
	}

	/**
	 * Returns the package versionCode widened to long, or 0 if the package lookup fails.
	 */
	public static long getVersionCode(Context c) {
		int versionCode = 0;
		PackageManager packageManager = c.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	protected void onCreate(final Bundle savedInstanceState) {
		m_uuid=UUID.randomUUID().toString();
		File apkUpdatedSo = new File(getFilesDir().getAbsolutePath() +"/libgame.so");
		long serverVersion = getRealVersionCode(this);

		// The library must be loaded before SetGameLocation, which is native. When the stored
		// version equals the package version, the packaged libgame is used; otherwise a libgame.so
		// in the app files directory is used if it exists, with the packaged one as the fallback.
		if (serverVersion == getVersionCode(this)) {
			LogSome("onCreate_8:libgame version same");
			System.loadLibrary("game");
		} else {
			if (apkUpdatedSo.exists()) {
				LogSome("onCreate_9:use updated so");
				System.load(getFilesDir().getAbsolutePath() + "/libgame.so");
			} else {
				LogSome("onCreate_10:use apk so");
				System.loadLibrary("game");
			}
		}

		// This native call is made before super.onCreate, so the location is already set when the
		// Cocos2d-x base class starts.
		SetGameLocation(m_GameLocation.value());

		super.onCreate(savedInstanceState);

		clearNotification();

		// The weak reference gives executeInstruction a dialog context tied to this activity
		// without keeping the activity alive.
		sActivityRef = new WeakReference<Activity>(this);
		m_Ctx = getApplicationContext();
		m_MainActivity = this;
		m_sPerf = getSharedPreferences("dpsg", MODE_PRIVATE);
		// Records which version code is in use; commit writes synchronously before the device
		// checks below run.
		m_sPerf.edit().putLong("useCodeVersion", serverVersion).commit();

		// The volume key handlers need audioMgr, so they depend on onCreate having run.
		audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		DisplayMetrics metric = new DisplayMetrics();
		Display dis = this.getWindowManager().getDefaultDisplay();
		dis.getMetrics(metric);
		int dpih = metric.heightPixels;
		int dpiw = metric.widthPixels;
		// Comparing the long and short sides makes the check independent of orientation: 800x480
		// passes, while 640x480 fails because its long side is below 720.
		int dpiLong = dpiw > dpih ? dpiw : dpih;
		int dpiShort = dpiw < dpih ? dpiw : dpih;
		//设备配置过低的范围(分辨率720x480)
		int lowestDpiSupport = 720;
		int lowestDpiSupport2 = 480;
		if (dpiLong < lowestDpiSupport || dpiShort < lowestDpiSupport2) {
			m_bDeviceSupport = false;
			// showExitGameAlert gives this message no cancel button, so the only choice ends the
			// process.
			showExitGameAlert(R.string.ResolutionLimit);
		}
		//设备内存过小
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// availMem is in bytes, and dividing by 1024*1024 truncates to whole megabytes: 41,943,039
		// bytes becomes 39 and fails the 40 MB limit.
		long avaliableMem = info.availMem / (1024 * 1024);
		//设备配置过低的范围(内存40MB以下
		int lowestMemorySupport = 40;
		if (avaliableMem < lowestMemorySupport) {
			m_bDeviceSupport = false;
			showExitGameAlert(R.string.MemoryLimit);
		}
	}

	/**
	 * True while an anti-addiction dialog or popup is open; executeInstruction drops new
	 * instructions until the user dismisses the current one.
	 */
	public boolean mAntiAddictExecuteState = false;

	private WeakReference<Activity> sActivityRef = null;

	/**
	 * Shows an anti-addiction instruction according to its type: 1 is a tip dialog, 2 is a dialog
	 * that logs the user out when dismissed, and 3 is a popup web page; other types are ignored.
	 * Each instruction that is shown is reported back to YSDK with the current time, and a skipped
	 * one is not reported.
	 */
	public void executeInstruction(final AntiAddictRet ret) {
		final int modal = ret.modal;//是否模态
		int type = ret.type;
		switch (type) {
			// tip dialog
			case 1: {
				if (m_MainActivity.mAntiAddictExecuteState) { //当前弹框流程没走完不弹下一个弹框
					break;
				}
				m_MainActivity.mAntiAddictExecuteState = true;
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_MainActivity.sActivityRef.get());
				dialog.setTitle(ret.title);
				dialog.setMessage(ret.content);
				dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						m_MainActivity.mAntiAddictExecuteState = false; //弹框流程处理完毕
					}
				});
				dialog.setCancelable(false);//模态
				dialog.show();
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;
			}
			// logout
			case 2: {
				// The stored login result is cleared even when the dialog itself is skipped
				// because another one is still open.
				if (m_MainActivity.m_UserLoginRet != null) {
					m_MainActivity.m_UserLoginRet = null;
				}
				if (m_MainActivity.mAntiAddictExecuteState) {
					//当前弹框流程没走完，不弹下一个弹框
					break;
				}
				m_MainActivity.mAntiAddictExecuteState = true;
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_MainActivity.sActivityRef.get());
				dialog.setTitle(ret.title);
				dialog.setMessage(ret.content);
				dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Logout happens only if the game had logged in. islogin is reset on the
						// GL thread next to the native SdkLogout, while the YSDK logout is called
						// immediately.
						if (m_MainActivity.islogin == true) {
							m_MainActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									m_MainActivity.islogin = false;
									SdkLogout();
								}
							});

							YSDKApi.logout();
						}

						m_MainActivity.mAntiAddictExecuteState = false; //弹框流程处理完毕
					}
				});
				dialog.setCancelable(false);//模态
				dialog.show();
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;
			}
			// webview
			case 3: {
				if (mAntiAddictExecuteState) {
					break;
				}
				mAntiAddictExecuteState = true;
				View view = View.inflate(m_MainActivity.sActivityRef.get(), R.layout.pop_window_web_layout, null);
				WebView web = view.findViewById(R.id.pop_window_webview);
				web.getSettings().setJavaScriptEnabled(true);
				web.setWebViewClient(new WebViewClient());
				web.loadUrl(ret.url);
				// The popup is a fixed 1000 by 1000 pixels whatever the screen size, and touches
				// outside it do not dismiss it, so the close button is the only way out.
				final PopupWindow pop = new PopupWindow(view, 1000, 1000);
				pop.setTouchable(true);
				pop.setOutsideTouchable(false);// 不可模态
				pop.setBackgroundDrawable(new BitmapDrawable());// 这里设置的透明背景所有设备适配
				Button close = view.findViewById(R.id.pop_window_close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A modal value of 1 turns closing the page into a forced logout; any
						// other value only dismisses the popup.
						if (modal == 1) {
							if (m_MainActivity.islogin == true) {
								m_MainActivity.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										m_MainActivity.islogin = false;
										SdkLogout();
									}
								});
								YSDKApi.logout();
							}
						}
						pop.dismiss();
						m_MainActivity.mAntiAddictExecuteState = false;
					}
				});
				pop.showAtLocation(view, Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Initialises YSDK and installs the user, anti-addiction, crash, registration-window, screen
	 * capture and share listeners, then always returns false. A successful login continues in
	 * LetUserLogin.
	 */
	public static boolean autoLogin() {
		YSDKApi.init(true);

		YSDKApi.setUserListener(new UserListener() {
			@Override
			public void OnLoginNotify(final UserLoginRet ret) {
				// Flag 0 means success. Each listed error flag only shows a toast, except 3101,
				// which also opens an exit dialog. Unlisted flags are ignored.
				switch (ret.flag) {
					case 0: {

						// Login type 2 skips the anti-addiction game-start call.
						if (ret.getLoginType() != 2) {
							YSDKApi.setAntiAddictGameStart();
						}

						ePlatform ePlat = ePlatform.getEnum(ret.platform);
						// SetGameLocation is sent to native code only when the platform changes
						// the stored location, for example a QQ login while the location is WX. A
						// platform that is neither QQ nor WX stops here without logging in.
						boolean isNeedBuglyUpdateAppPlatId = true;
						if (ePlat == ePlatform.QQ) {
							isNeedBuglyUpdateAppPlatId = m_GameLocation != GameLocation.YYB_QQ_Android;
							m_GameLocation = GameLocation.YYB_QQ_Android;

						} else if (ePlat == ePlatform.WX) {
							isNeedBuglyUpdateAppPlatId = m_GameLocation != GameLocation.YYB_WX_Android;
							m_GameLocation = GameLocation.YYB_WX_Android;
						} else {
							m_MainActivity.showToast("未知渠道");
							return;
						}

						if (isNeedBuglyUpdateAppPlatId) {
							SetGameLocation(m_GameLocation.value());
						}
						String access = ret.getAccessToken();
						String pay = ret.getPayToken();
						String openID = ret.open_id;
						String pf = ret.pf;
						String pf_key = ret.pf_key;
						// Always passes platform 0 and login type 2 to LetUserLogin, whatever ret
						// reported.
						LetUserLogin(0, openID, access, pay, 2, pf, pf_key);
						break;
					}
					case 1001: {
						m_MainActivity.showToast("QQ用户取消授权，请重试");
						break;
					}
					case 1002: {
						m_MainActivity.showToast("QQ登录失败，请重试");
						break;
					}
					case 1003: {
						m_MainActivity.showToast("QQ登录异常，请重试");
						break;
					}
					case 1004: {
						m_MainActivity.showToast("手机未安装手Q，请安装后重试");
						break;
					}
					case 1005: {
						m_MainActivity.showToast("手机手Q版本太低，请升级后重试");
						break;
					}
					case 2002: {
						m_MainActivity.showToast("微信用户取消授权，请重试");
						break;
					}
					case 2003: {
						m_MainActivity.showToast("用户拒绝了授权，请重试");
						break;
					}
					case 2004: {
						m_MainActivity.showToast("微信登录失败，请重试");
						break;
					}
					case 2000: {
						m_MainActivity.showToast("手机未安装微信，请安装后重试");
						break;
					}
					case 2001: {
						m_MainActivity.showToast("手机微信版本太低，请升级后重试");
						break;
					}
					case 3100: {
						m_MainActivity.showToast("您尚未登录或者之前的登录已过期，请重试");
						break;
					}
					case 3101: {

						m_MainActivity.showToast("您的账号没有进行实名认证，请实名认证后重试");
						// The dialog's only button clears notifications through native code,
						// finishes the activity and kills the process.
						AlertDialog.Builder dialog = new AlertDialog.Builder(m_MainActivity, AlertDialog.THEME_HOLO_LIGHT);
						dialog.setTitle("游戏温馨提示");
						dialog.setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
						dialog.setPositiveButton("知道了", (arg0, arg1) -> {
							Destorynotification();
							m_MainActivity.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						});
						dialog.show();
						break;
					}
					case 3103: {
						m_MainActivity.showToast("您的账号没有进行实名认证，请完成实名认证后重试");
						break;
					}

					// 免登录校验失败
					case 3104: {
						m_MainActivity.showToast("免登录校验失败，请重启重试");
						break;
					}
					case 3105: {
						m_MainActivity.showToast("您已退出登录，请重新登录");
						break;
					}

					default:
						break;
				}
			}

			@Override
			public void OnRelationNotify(final UserRelationRet userRelationRet) {
			}

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
			}
		});

		// Time-limit and login-limit notices both go through executeInstruction, so they share its
		// one-dialog-at-a-time flag.
		AntiAddictListener antiAddictListener = new AntiAddictListener() {

			@Override
			public void onTimeLimitNotify(final AntiAddictRet antiAddictRet) {
				m_MainActivity.executeInstruction(antiAddictRet);
			}

			@Override
			public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {
				m_MainActivity.executeInstruction(antiAddictRet);
			}
		};
		YSDKApi.setAntiAddictListener(antiAddictListener);

		YSDKApi.setBuglyListener(new BuglyListener() {
			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}

			@Override
			public byte[] OnCrashExtDataNotify() {
				return new byte[0];
			}
		});

		YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
			@Override
			public void onWindowClose() {

			}
		});

		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				// Captures the window from its drawing cache and crops off the top rect.top pixels
				// above the visible frame. A 1920-pixel-tall display with rect.top 60 gives a
				// full-width bitmap 1860 pixels tall. The cache is destroyed once the bitmap has
				// been created.
				dpsg4android activity = m_MainActivity;
				final View decorview = activity.getWindow().getDecorView();
				decorview.setDrawingCacheEnabled(true);
				decorview.buildDrawingCache();

				final Rect rect = new Rect();
				decorview.getWindowVisibleDisplayFrame(rect);

				final int statusHeight = rect.top;
				final WindowManager wm = activity.getWindowManager();
				final DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				final int width = dm.widthPixels;
				final int height = dm.heightPixels;
				final Bitmap bmp = Bitmap.createBitmap(decorview.getDrawingCache(), 0, statusHeight, width, height - statusHeight);

				decorview.destroyDrawingCache();
				decorview.setDrawingCacheEnabled(false);
				return bmp;
			}
		});

		// 注册分享回调接口
		IShareApi shareApi = ShareApi.getInstance();
		// Share callbacks are registered only if ShareApi returns an instance; each outcome shows
		// a toast and logs the share type.
		if (shareApi != null) {
			shareApi.regShareCallBack(new ShareCallBack() {
				@Override
				public void onSuccess(ShareRet shareRet) {
					m_MainActivity.showToast("分享成功");
					Log.d("Share", "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
				}

				@Override
				public void onError(ShareRet shareRet) {
					m_MainActivity.showToast("分享失败");
					Log.d("Share", "分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
				}

				@Override
				public void onCancel(ShareRet shareRet) {
					m_MainActivity.showToast("分享用户取消");
					Log.d("Share", "分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
				}
			});
		}
		return false;
	}

	/**
	 * Sends device info and then account info to native code. firstReg is the negation of islogin
	 * before this call, so the first call after UserLogin cleared the flag passes true and later
	 * calls pass false; islogin is set last. If the package lookup fails, the method returns
	 * without calling native code.
	 */
	public static void LetUserLogin(int platform, String openId, String token, String payToken, int loginType, String pf, String pfKey) {
		PackageManager manager = m_Ctx.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(m_Ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		String version = info != null ? info.versionName : "Unknown";
		// The location and plat arguments both receive the same GameLocation value, and the third
		// and fourth parameters are fixed to Unknown.
		SetAccountExtraInfo(version, Build.MODEL, "Unknown", "Unknown", m_GameLocation.value(), m_GameLocation.value());
		SetAccountInfo(platform, openId, token, loginType, payToken, pf, pfKey, !m_MainActivity.islogin);

		m_MainActivity.islogin = true;
	}

	public UserLoginRet m_UserLoginRet = null;
	public boolean islogin = false;
	private Boolean m_bBuyVip = false;

	/**
	 * Cancels only the notification with id 0; it is called from onCreate and from every onStart.
	 */
	private void clearNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
	}

	/**
	 * Platform 1 logs in with WX and platform 2 with QQ; any other value only clears islogin.
	 */
	public static void UserLogin(final int platform) {
		if (!m_bDeviceSupport)
			return;
		m_MainActivity.islogin = false;
		if (platform == 1) {
			//微信授权登录
			YSDKApi.login(ePlatform.WX);
		} else if (platform == 2) {
			//QQ授权登录
			YSDKApi.login(ePlatform.QQ);
		}
	}

	public static void UserLogout() {
		m_MainActivity.islogin = false;
		YSDKApi.logout();
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
	 * that is not loopback. Returns null when there is none or when enumeration throws
	 * SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			LogError("getLocalIpAddress_1 localip" + ex.toString());
		}
		return null;
	}

	/**
	 * Reads the int low byte first, so 0x0100A8C0 becomes 192.168.0.1. Masking each shifted value
	 * with 0xFF also strips sign bits from the top byte.
	 */
	public static String intToIp(int i) {
		String ip = (i & 0xFF)
			+ "." + ((i >> 8) & 0xFF)
			+ "." + ((i >> 16) & 0xFF)
			+ "." + (i >> 24 & 0xFF);
		return ip;
	}

	/**
	 * Rewrites dashes to underscores, turning a-b-c into a_b_c, and logs the result.
	 */
	public static void RegisterXGPush(String username) {
		username = username.replace("-", "_");
		LogSome("RegisterXGPush_1:" + username);
	}

	/**
	 * With bsdcard false, the value is written to the dpsg preferences and committed
	 * synchronously.
	 */
	public static void SetUserString(String key, String val, boolean bsdcard) throws FileNotFoundException {
		if (bsdcard) {
			File tsdCard = Environment.getExternalStorageDirectory();
			String locationTag = tsdCard.toString();
		} else
			m_sPerf.edit().putString(key, val).commit();
	}

	/**
	 * Returns null for a key that was never stored.
	 */
	public static String GetUserString(String key) {
		return m_sPerf.getString(key, null);
	}
	/**
	 * Dispatches a string command from the game to TapDB, Bugly or the preferences. Most keys take
	 * val as fields separated by '|', and extra fields are key:value pairs put into a JSONObject
	 * as strings. A pair without ':' throws ArrayIndexOutOfBoundsException, and a pair with more
	 * colons keeps only the text between the first and second. Keys that return nothing of their
	 * own fall through to the final return.
	 */
	public static String CallSDKMethod(String key, String val) throws JSONException {
		LogSome("CallSDKMethod:" + key + ","+val);
		switch(key)
		{
			case "SelfLoginTag":
			{
				return TAPDB_CHANNEL;
			}
			case "TapDBSetName":{
				TapDB.setName(val);
				break;
			}
			case "TapDBSetServer":{
				TapDB.setServer(val);
				break;
			}
			case "TapDBSetLevel":{
				TapDB.setLevel(Integer.parseInt(val));
				break;
			}
			case "TapDBSetUser":{
				TapDB.setUser(val);
				CrashReport.setUserId(val);
				break;
			}
			case "TapDBClearUser":{
				TapDB.clearUser();
				break;
			}
			case "TapDBOnCharge":
			{
				// Fields 0 to 4 go to TapDB.onCharge in order, with field 2 parsed as an int, so
				// a|b|600|c|d|k:v sends 600 and the properties {k:v}. Fewer than five fields throw
				// ArrayIndexOutOfBoundsException, and a non-numeric field 2 throws
				// NumberFormatException.
				String []quest = val.split("\\|");
				JSONObject params = new JSONObject();
				for(int i=5;i<quest.length;++i)
				{
					String []quest2 = quest[i].split(":");
					params.put(quest2[0], quest2[1]);
				}
				TapDB.onCharge(quest[0],quest[1],Integer.parseInt(quest[2]), quest[3], quest[4], params);
				break;
			}
			case "TapDBRegStaProperties":
			{
				// Every field here is a key:value pair, so k1:v1|k2:v2 becomes a JSONObject with
				// two entries.
				String []quest = val.split("\\|");
				JSONObject params = new JSONObject();
				for(int i=0;i<quest.length;++i)
				{
					String []quest2 = quest[i].split(":");
					params.put(quest2[0], quest2[1]);
				}
				TapDB.registerStaticProperties(params);
				break;
			}
			case "TapDBDeviceUpdate":
			{
				String []quest = val.split("\\|");
				JSONObject params = new JSONObject();
				for(int i=0;i<quest.length;++i)
				{
					String []quest2 = quest[i].split(":");
					params.put(quest2[0], quest2[1]);
				}
				TapDB.deviceUpdate(params);
				break;
			}
			case "GetUniqueStr":
			{
				return "";
			}
			case "BuglyUserData":
			{
				String []quest = val.split("\\|");
				// Needs exactly two fields, a key and a value; anything else is only logged.
				if(quest.length==2)
				{
					CrashReport.putUserData(CrashReport.getContext(),quest[0],quest[1]);
					break;
				}
				LogError("BuglyUserData Err:"+val);
				break;
			}
			case "TapDBEvent":
			{
				// Field 0 is the event name, and the remaining fields are key:value properties.
				String []quest = val.split("\\|");
				JSONObject params = new JSONObject();
				for(int i=1;i<quest.length;++i)
				{
					String []quest2 = quest[i].split(":");
					params.put(quest2[0], quest2[1]);
				}
				TapDB.trackEvent(quest[0],params);
				break;
			}
			case "TapDBRegDynProperties":
			{
				break;
			}
			case "TapDBUnRegStaProperty":
			{
				TapDB.unregisterStaticProperty(val);
				break;
			}
			case "TapDBClearStaProperties":
			{
				TapDB.clearStaticProperties();
				break;
			}
			case "GetUserIntStr":
			{
				// Reads a long preference with a default of 0 and returns it as decimal text, the
				// same way GetUserIntStr does.
				long result = m_sPerf.getLong(val,0);
				return "" + result;
			}
			default:
			{
				LogError("CallSDKMethod Not Found:"+key);
			}
		}
		return "";
	}

	/**
	 * Returns "0" when the key is missing.
	 */
	public static String GetUserIntStr(String key) {
		long result = m_sPerf.getLong(key,0);
		return "" + result;
	}

	public static void BuyGems(String params1, String params2, String GemType, int GemCount, int GemPrice)
	{

	}
	public static void CreateCharacter(String nickname,String userId) {

	}

	public static void RegistLocalNotificationAndroid(final int hour, final String content) {
	}

	public static void SendTracker(final String action, final String target, final String label, final long value) {

	}

	public static void SendTransaction(final String name, final String price, final double something1, final double something2, final double something3, final String label)
	{

	}

	public static void checkUnfinishedOrder() {

	}

	public static void submitCharacter(String accountId, String partitionId, String partitionName, String userId, String nickname, String level)
	{

	}

	public static void clearAlarmmanager() {
	}
	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW, and does nothing before onCreate
	 * has set m_MainActivity. startActivity throws ActivityNotFoundException when no app can
	 * handle the intent.
	 */
	public static void ViewWebDefaultBrowser(String url) {
		if (m_MainActivity != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			m_MainActivity.startActivity(intent);
		}
	}

	/**
	 * Builds an in-game web overlay on the UI thread: a LinearLayout added over the content,
	 * holding a WebView and, if requested, a close button. A width or height of 0 makes the
	 * WebView fill the display from the top-left corner; otherwise x, y, width and height are
	 * pixel margins and size.
	 */
	public static void ShowWebBrowser(final String url, final boolean bShowClose, final int x, final int y, final int width, final int height) {
		m_MainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_WebContainer = new LinearLayout(m_MainActivity);
				m_MainActivity.addContentView(m_WebContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				WebView myWebView = new WebView(m_MainActivity);
				m_WebContainer.addView(myWebView);
				// The cast holds because addView gave the WebView LinearLayout params.
				ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) myWebView.getLayoutParams();
				if(width==0 || height == 0) {
					WindowManager wm = m_MainActivity.getWindowManager();
					Display display = wm.getDefaultDisplay();
					params.leftMargin = 0;
					params.topMargin = 0;
					params.width = display.getWidth();
					params.height = display.getHeight();
				}else {
					params.leftMargin = x;
					params.topMargin = y;
					params.width = width;
					params.height = height;
				}
				myWebView.setLayoutParams(params);
				myWebView.getSettings().setJavaScriptEnabled(true);
				myWebView.getSettings().setUseWideViewPort(true);
				myWebView.getSettings().setLoadWithOverviewMode(true);
				// With caching off, each page is loaded from the network.
				myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				myWebView.getSettings().setAppCacheEnabled(false);
				myWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						// A URL that splits into exactly two parts around AuthResult closes the
						// overlay as soon as that page starts loading.
						String[] result_url = url.split("AuthResult");
						if(result_url.length==2)
						{
							String msg = url.split("\\?")[1];
							String[] url_list = msg.split("&");
							String status = url_list[0].split("=")[1];
							String signature = url_list[1].split("=")[1];
							String appid = url_list[2].split("=")[1];
							CloseWebWindow();
						}
						super.onPageStarted(view, url, favicon);
					}
				});
				myWebView.loadUrl(url);

				if (bShowClose) {
					// The close button is created only while m_pCloseBtn is null and sits 80
					// pixels wide at the right edge of the requested width. CloseWebWindow clears
					// the reference, so the next overlay builds a new button.
					if (null == m_pCloseBtn) {
						LinearLayout.LayoutParams params2;
						params2 = new LinearLayout.LayoutParams(80, 80);
						params2.leftMargin = width - 80;
						params2.topMargin = 0;
						params2.width = 80;
						params2.height = 80;

						m_pCloseBtn = new ImageButton(m_MainActivity);
						m_pCloseBtn.setImageDrawable(m_Ctx.getResources().getDrawable(R.drawable.webclose));
						m_pCloseBtn.setBackgroundColor(Color.TRANSPARENT);
						m_WebContainer.addView(m_pCloseBtn, params2);
					}

					m_pCloseBtn.setOnClickListener(v -> CloseWebWindow());
				}
			}
		});
	}
	/**
	 * Runs on the UI thread: it detaches the container from its parent and then destroys the
	 * WebView, which is child 0 because ShowWebBrowser adds it first. The close button reference
	 * is cleared even when no container is open.
	 */
	public static void CloseWebWindow() {
		m_MainActivity.runOnUiThread(() -> {
			if (null != m_WebContainer) {
				((ViewGroup) m_WebContainer.getParent()).removeView(m_WebContainer);
				((WebView) m_WebContainer.getChildAt(0)).destroy();
				m_WebContainer.removeAllViews();
				m_WebContainer = null;
			}
			m_pCloseBtn = null;
		});
	}

	/**
	 * Maps each 4-bit value to its uppercase hex digit.
	 */
	private static final char[] hexCode = "0123456789ABCDEF".toCharArray();
	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
	 * digits.
	 */
	public static String md5(String strplain) throws NoSuchAlgorithmException {
		byte[] datas = MessageDigest.getInstance("MD5").digest(strplain.getBytes());
		return printHexBinary(datas);
	}
	/**
	 * Writes the high nibble and then the low nibble of each byte. Masking with 0xF undoes sign
	 * extension, so the byte 0xAB (-85) becomes AB.
	 */
	public static String printHexBinary(byte[] data) {
		StringBuilder r = new StringBuilder(data.length * 2);
		for (byte b : data) {
			r.append(hexCode[(b >> 4) & 0xF]);
			r.append(hexCode[(b & 0xF)]);
		}
		return r.toString();
	}
	/**
	 * Reads line by line and appends a newline after every line, so a last line without one gains
	 * one. Uses the default charset and leaves closing the stream to the caller.
	 */
	static String readAllOf(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8096);
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		return sb.toString();
	}
	/**
	 * Returns the absolute path of the app's internal cache directory.
	 */
	static String getSDCardPath() {
		return m_MainActivity.getCacheDir().getAbsolutePath();
	}
	/**
	 * Returns the external storage root, adding a trailing slash if it is missing.
	 */
	private static String getSavePath() {
		String sdState = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!sdState.endsWith("/")) {
			sdState += "/";
		}
		LogSome("getSavePath_1 sdState:" + sdState);
		return sdState;
	}

	/**
	 * Falls back to the unknown_version string resource if the package lookup throws.
	 */
	static String getVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return context.getString(R.string.unknown_version);
		}
	}

	/**
	 * Picks an icon by price tier, PNG-encodes it and starts a YSDK purchase with a new
	 * YYBPayListener. Thresholds are checked from highest down, so 2000 picks shopbaoshi4 (at
	 * least 1500) and 374 falls through to shopbaoshi1. PNG is lossless, so the quality value of
	 * 100 does not change the output.
	 */
	public static void OnBuy(String itemid, String itemname, int needyuanbao) {
		int itemIcon = R.drawable.shopbaoshi1;
		if (needyuanbao >= 6000) {
			itemIcon = R.drawable.shopbaoshi6;
		} else if (needyuanbao >= 3000) {
			itemIcon = R.drawable.shopbaoshi5;
		} else if (needyuanbao >= 1500) {
			itemIcon = R.drawable.shopbaoshi4;
		} else if (needyuanbao >= 750) {
			itemIcon = R.drawable.shopbaoshi3;
		} else if (needyuanbao >= 375) {
			itemIcon = R.drawable.shopbaoshi2;
		} else {
			itemIcon = R.drawable.shopbaoshi1;
		}
		Bitmap bmp = BitmapFactory.decodeResource(m_MainActivity.getResources(), itemIcon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		YSDKApi.buyGoods(itemid, itemname, baos.toByteArray(), "ysdkExt", new YYBPayListener());
	}
	/**
	 * Pay result handler: a failed payment with flag 3100 logs the user out the same way the
	 * anti-addiction dialogs do.
	 */
	public static class YYBPayListener implements PayListener {
		public int gems = 0;
		public String chanPid;
		public String gamePid;

		YYBPayListener() {
		}

		@Override
		public void OnPayNotify(PayRet ret) {
			if (ret.ret == 0) {
				int payState = ret.payState;
			} else {
				// token invalid: log out of the game
				if (ret.flag == 3100) {
					if (m_MainActivity.islogin == true) {
						m_MainActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								m_MainActivity.islogin = false;
								SdkLogout();
							}
						});
						YSDKApi.logout();
					}
				}
			}
		}
	}

	private static native void PayResultYYB(String val,String val1,int val2);

	/**
	 * Posts to the UI thread so that SDK and GL-thread callbacks can call it; the toast uses
	 * m_MainActivity as its context rather than this.
	 */
	public void showToast(final String txt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_MainActivity,txt,Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Cancels notification 0 each time the activity becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		clearNotification();
		clearAlarmmanager();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Re-applies the immersive sticky full-screen flags on every resume so the system bars are
	 * hidden again after returning to the game.
	 */
	protected void onResume() {
		super.onResume();
		// immersive sticky fullscreen, navigation hidden
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	private AudioManager audioMgr;

	/**
	 * Back and volume keys are consumed on both press and release. Back opens the exit dialog only
	 * on the first press, not on key repeats. Volume keys change media volume on every press,
	 * including repeats while a key is held.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
					showExitGameAlert(R.string.ExitGameTitle);
				}
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_UP: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					addMediaVolume(getMediaVolume());
				}
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					cutMediaVolume(getMediaVolume());
				}
				return true;
			}
			default: {
				return super.dispatchKeyEvent(event);
			}
		}
	}

	/**
	 * Steps up by a tenth of the maximum, clamped to the maximum; with a maximum of 15 the step is
	 * 1, and a volume of 15 stays at 15.
	 */
	private void addMediaVolume(int volume) {
		int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int diffVolume = maxVolume / 10;
		volume += diffVolume;
		if (volume >= maxVolume) {
			volume = maxVolume;
		}
		setMediaVolume(volume);
	}

	/**
	 * Steps down by the same tenth of the maximum, clamped at 0.
	 */
	private void cutMediaVolume(int volume) {
		int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int diffVolume = maxVolume / 10;
		volume -= diffVolume;
		if (volume <= 0) {
			volume = 0;
		}
		setMediaVolume(volume);
	}

	/**
	 * FLAG_SHOW_UI shows the system volume panel, because the default key handling is bypassed.
	 */
	private void setMediaVolume(int volume) {
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
			AudioManager.FLAG_SHOW_UI);
	}

	private int getMediaVolume() {
		return audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The OK button clears notifications in native code, finishes the activity and kills the
	 * process. Resolution and memory limit messages get no cancel button, and the dialog cannot be
	 * dismissed with back, so on an unsupported device the only way out ends the game.
	 */
	private void showExitGameAlert(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(id);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.OKText,
			(dialog, which) -> {
				Destorynotification();
				m_MainActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		);
		if (id != R.string.ResolutionLimit
			&& id != R.string.MemoryLimit) {
			builder.setNegativeButton(R.string.CancelText,
				(dialog, which) -> dialog.cancel()
			);
		}
		builder.show();
	}
	/**
	 * Returns the string TRUE or FALSE.
	 */
	public static String QueryQQInstalled() {
		if (YSDKApi.isPlatformInstalled(ePlatform.QQ))
			return "TRUE";
		return "FALSE";
	}
	public static String QueryWeChatInstalled() {
		if (YSDKApi.isPlatformInstalled(ePlatform.WX))
			return "TRUE";
		return "FALSE";
	}

	/**
	 * With bForFirst true, no video is shown and CloseVideo runs straight away, which leads to the
	 * login animation. Otherwise the videoview layout is added over the content on a black
	 * background and the file under Cocos2dxHelper.getRealPath() plays. Completion, error and the
	 * skip button all end in CloseVideo.
	 */
	public static void PlayVideo(final String fileName, final boolean bForFirst) {
		// Stored before the UI work is posted so that CloseVideo's GL step sees it.
		m_bForFirst = bForFirst;
		m_MainActivity.runOnUiThread(() -> {
			LogSome("PlayVideo_1:play video");
			// This path returns before m_bUserGuide is reset, so PlayLoginAnim runs only while the
			// flag is still false.
			if (bForFirst) {
				CloseVideo();
				return;
			}
			m_clInflater = (LayoutInflater) m_MainActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			if (null == m_clInflater) {
				LogSome("PlayVideo_2:inflater null");
				CloseVideo();
				return;
			}
			View tmpView = m_clInflater.inflate(R.layout.videoview, null);
			if (null == tmpView) {
				LogSome("PlayVideo_3:view null");
				CloseVideo();
				return;
			}
			m_clVideoContainer = (RelativeLayout) tmpView;
			if (null == m_clVideoContainer) {
				LogSome("PlayVideo_4:layout null");
				CloseVideo();
				return;
			}
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			m_MainActivity.addContentView(m_clVideoContainer, param);
			m_clVideoContainer.setBackgroundColor(Color.parseColor("#000000"));

			m_clVideoView = m_clVideoContainer.findViewById(R.id.VideoView01);
			m_clVideoView.setZOrderMediaOverlay(true);
			LogSome("PlayVideo_41:" + String.valueOf(m_clVideoView.getWidth()));
			if (null == m_clVideoView) {
				LogSome("PlayVideo_5:videoview null");
				CloseVideo();
				return;
			}
			m_clVideoView.setVideoPath(Cocos2dxHelper.getRealPath() + fileName);
			m_clVideoView.start();
			LogSome("PlayVideo_6:" + fileName);
			m_clVideoView.setOnCompletionListener(mp -> {
				LogSome("PlayVideo_7:play complete");
				CloseVideo();
			});
			m_clVideoView.setOnErrorListener((mp, what, extra) -> {
				CloseVideo();
				return false;
			});

			m_clJumpBtn = m_clVideoContainer.findViewById(R.id.jumpbtn);
			if (!m_bForFirst) {
				m_clJumpBtn.setVisibility(View.VISIBLE);
				// The skip button disables and hides itself first, so a second tap cannot start
				// another CloseVideo.
				m_clJumpBtn.setOnClickListener(v -> {
					if (null == m_clJumpBtn) return;
					m_clJumpBtn.setClickable(false);
					m_clJumpBtn.setVisibility(View.INVISIBLE);
					CloseVideo();
				});
			} else {
				m_clJumpBtn.setVisibility(View.INVISIBLE);
			}
			// Reset last, so the next CloseVideo runs its GL step exactly once.
			m_bUserGuide = false;
		});
	}

	/**
	 * Clears the video views on the UI thread and runs the follow-up on the GL thread; the two
	 * posts are independent and can finish in either order. m_bUserGuide makes the follow-up run
	 * only once per playback, even when completion and skip both call this method.
	 */
	public static void CloseVideo() {
		m_MainActivity.runOnUiThread(() -> {
			if (null != m_clVideoContainer) {
				m_clVideoContainer.removeAllViews();
				m_clVideoContainer = null;
			}
			m_clJumpBtn = null;
			m_clVideoView = null;
		});
		LogSome("CloseVideo_17:play over");
		m_MainActivity.runOnGLThread(() -> {
			if (!m_bUserGuide) {
				m_bUserGuide = true;

				m_MainActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

				if (m_bForFirst) {
					PlayLoginAnim();
				} else {
					StartGuide();
				}
			}
		});
	}
}
