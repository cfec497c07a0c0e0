/*
 * Tests of what dpsg4android does on a supported device when things go as planned. setUp starts a
 * fresh activity with 512 MB free; tests that touch the platform call autoLogin first so that the
 * YSDK stub holds the game's listeners before the test fakes the platform's calls. Static
 * dpsg4android methods are called on the class, while state such as islogin is read from the
 * started instance. Results are read from the libgame, sg_tag_main, YSDK, TapDB and CrashReport
 * log tags.
 */
package com.tencent.tmgp.wckj.zljz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.ShareRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.List;

public class GameJobsTest extends GameHost {
	private dpsg4android game;

	@Before
	public void setUp() {
		// 512 MB passes the start-up memory check; UnsupportedDeviceTest shows that 39 MB does
		// not.
		game = startGame(512).get();
	}

	@Test
	public void startLoadsTheGameOnASupportedDevice() {
		assertTrue(log("sg_tag_main").contains("onCreate_8:libgame version same"));
		assertTrue(logged("libgame", "SetGameLocation "));
		assertEquals(1, game.getSharedPreferences("dpsg", 0).getLong("useCodeVersion", 0));
		// The system UI flags are compared as one combined value, so adding or dropping any flag
		// in the game changes this number.
		assertEquals(5894, game.getWindow().getDecorView().getSystemUiVisibility());
		// getLatestAlertDialog gives null when no dialog was created during the test, so start-up
		// on this device must raise no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionsComeFromThePackageAndTheServer() {
		// The package reports 1 and "1.0", while getRealVersionCode is expected to prefer the
		// serverVersionCode stored in the dpsg preferences, 7 here.
		assertEquals(1, dpsg4android.getVersionCode(game));
		assertEquals("1.0", dpsg4android.getVersion(game));
		game.getSharedPreferences("dpsg", 0).edit().putLong("serverVersionCode", 7).commit();
		assertEquals(7, dpsg4android.getRealVersionCode(game));
	}

	@Test
	public void autoLoginRegistersTheGameWithThePlatform() {
		// Every registration is cleared first, so the non-null checks below can only pass if
		// autoLogin itself registers them.
		YSDKApi.setUserListener(null);
		YSDKApi.setAntiAddictListener(null);
		YSDKApi.setScreenCapturer(null);
		ShareApi.getInstance().regShareCallBack(null);
		dpsg4android.autoLogin();
		assertTrue(YSDKApi.getUserListener() != null && YSDKApi.getAntiAddictListener() != null);
		assertTrue(YSDKApi.getScreenCapturer() != null && ShareApi.getInstance().getShareCallBack() != null);
	}

	@Test
	public void loginHandsTheAccountToTheGame() {
		dpsg4android.autoLogin();
		dpsg4android.UserLogin(1);
		// The YSDK stub logs a new random open_id at each login; it is taken from that line so the
		// SetAccountInfo check matches this login's id.
		String openId = log("YSDK").stream().filter(line -> line.startsWith("login WX")).findFirst().get().split("open_id=")[1];
		// The two trailing numbers follow the platform given to UserLogin: GameRulesTest expects
		// "2 2" after UserLogin(2).
		assertTrue(logged("libgame", "SetAccountExtraInfo 1.0 " + Build.MODEL + " Unknown Unknown 1 1"));
		assertTrue(logged("libgame", "SetAccountInfo 0 " + openId + " "));
		assertTrue(game.islogin);
	}

	@Test
	public void logoutSignsThePlayerOut() {
		dpsg4android.autoLogin();
		dpsg4android.UserLogin(1);
		dpsg4android.UserLogout();
		assertFalse(game.islogin);
		// The stub's logout also clears its signed-in player, so a later purchase would be
		// answered with flag 3100.
		assertTrue(log("YSDK").contains("logout"));
	}

	@Test
	public void antiAddictionTipIsShown() {
		dpsg4android.autoLogin();
		AntiAddictRet tip = new AntiAddictRet();
		tip.type = 1;
		tip.content = "今日游戏时间已达上限";
		YSDKApi.getAntiAddictListener().onTimeLimitNotify(tip);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A type 1 notice is expected as a plain dialog carrying the notice's content;
		// GameRulesTest covers types 2 and 3.
		assertTrue(dialog.isShowing());
		assertEquals(tip.content, shadowOf(dialog).getMessage());
	}

	@Test
	public void buyingHandsTheItemAndItsIconToThePlatform() {
		dpsg4android.autoLogin();
		dpsg4android.UserLogin(1);
		dpsg4android.OnBuy("gem60", "60宝石", 100);
		// The stub decodes the icon bytes the game hands over and logs their size; price 100 falls
		// in the lowest tier, 36x36 (see priceChoosesTheIconTier).
		assertTrue(log("YSDK").contains("buyGoods gem60 60宝石 icon 36x36"));
		// With a player signed in, the stub answers flag 4001, and that answer must leave the
		// player logged in.
		assertTrue(game.islogin);
	}

	@Test
	public void analyticsRecordsCarryThePlayerAndTheStaticProperties() throws Exception {
		// Arguments are separated by "|", with properties as key:value pairs; the stub keeps the
		// user, name, server, level and static properties between calls, so the order of these
		// calls matters.
		dpsg4android.CallSDKMethod("TapDBRegStaProperties", "channel:tap|ver:3");
		dpsg4android.CallSDKMethod("TapDBSetUser", "u1");
		// TapDBSetUser is also expected to hand the user to CrashReport, whose not-initialised
		// warning shows that the call was made.
		assertTrue(logged("CrashReport", "CrashReport has not been initialed"));
		dpsg4android.CallSDKMethod("TapDBSetName", "龙骑");
		dpsg4android.CallSDKMethod("TapDBSetServer", "s2");
		dpsg4android.CallSDKMethod("TapDBSetLevel", "12");
		dpsg4android.CallSDKMethod("TapDBEvent", "pass|stage:3");
		JSONObject record = lastTapDBRecord();
		// Level "12" arrives as text and must be parsed for the stub's int setLevel.
		assertEquals("pass u1 龙骑 s2 12", record.get("event") + " " + record.get("user") + " " + record.get("name") + " " + record.get("server") + " " + record.get("level"));
		// The stub copies static properties first and the event's own properties after them, so on
		// a shared key the event's value would win.
		assertEquals("{\"channel\":\"tap\",\"ver\":\"3\",\"stage\":\"3\"}", record.getString("properties"));
		dpsg4android.CallSDKMethod("TapDBUnRegStaProperty", "ver");
		dpsg4android.CallSDKMethod("TapDBClearUser", "");
		dpsg4android.CallSDKMethod("TapDBDeviceUpdate", "os:15");
		record = lastTapDBRecord();
		// TapDBClearUser leaves the stub's user null, and JSONObject.put with a null value removes
		// the key, so has("user") is false; "ver" was unregistered and "os" comes from the device
		// update.
		assertEquals("device_update false {\"channel\":\"tap\",\"os\":\"15\"}", record.get("event") + " " + record.has("user") + " " + record.get("properties"));
		dpsg4android.CallSDKMethod("TapDBClearStaProperties", "");
		dpsg4android.CallSDKMethod("TapDBEvent", "login");
		assertEquals("{}", lastTapDBRecord().getString("properties"));
		// CallSDKMethod hands back the called method's answer as text; playerSettingsAreKept
		// relies on this for GetUserIntStr.
		assertEquals("", dpsg4android.CallSDKMethod("SelfLoginTag", ""));
	}

	/**
	 * Fails with IndexOutOfBoundsException when nothing was logged under the TapDB tag.
	 */
	private static JSONObject lastTapDBRecord() throws Exception {
		List<String> records = log("TapDB");
		return new JSONObject(records.get(records.size() - 1));
	}

	@Test
	public void crashDataGoesToBugly() throws Exception {
		dpsg4android.CallSDKMethod("BuglyUserData", "vip|3");
		// Bugly itself answers: nothing in this app initialises it (the platform SDK does on a phone)
		assertTrue(logged("CrashReport", "putUserData"));
		assertFalse(logged("sg_tag_main", "BuglyUserData Err"));
	}

	@Test
	public void playerSettingsAreKept() throws Exception {
		dpsg4android.SetUserString("music", "off", false);
		assertEquals("off", dpsg4android.GetUserString("music"));
		// useCodeVersion was stored as 1 during start-up (see startLoadsTheGameOnASupportedDevice)
		// and is answered as text.
		assertEquals("1", dpsg4android.GetUserIntStr("useCodeVersion"));
		assertEquals("1", dpsg4android.CallSDKMethod("GetUserIntStr", "useCodeVersion"));
	}

	@Test
	public void webPagesOpenAndClose() {
		dpsg4android.ViewWebDefaultBrowser("https://example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		// The default-browser call is expected to start an ACTION_VIEW intent for the URL instead
		// of opening a view inside the game.
		assertEquals(Intent.ACTION_VIEW + " https://example.com/news", view.getAction() + " " + view.getDataString());
		dpsg4android.ShowWebBrowser("https://example.com/notice", true, 10, 20, 600, 400);
		ViewGroup container = dpsg4android.m_WebContainer;
		WebView web = (WebView) container.getChildAt(0);
		ViewGroup.MarginLayoutParams size = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
		// The four numbers become the WebView's left and top margins, width and height;
		// GameRulesTest passes zeros and expects the view to fill the screen instead.
		assertEquals("10 20 600 400", size.leftMargin + " " + size.topMargin + " " + size.width + " " + size.height);
		// Child 1 is the close control that comes with a true second argument; with false,
		// GameRulesTest finds only the WebView.
		container.getChildAt(1).performClick();
		assertEquals(0, container.getChildCount());
		assertNull(dpsg4android.m_WebContainer);
		// Closing is expected to empty and detach the container, clear the static m_WebContainer
		// and destroy the WebView.
		assertTrue(container.getParent() == null && shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void videoPlaysAndItsEndStartsTheGame() {
		dpsg4android.PlayVideo("login.mp4", true);
		// With true, the game is expected to be told PlayLoginAnim; with false, the video plays in
		// the activity with its jump button.
		assertTrue(log("libgame").contains("PlayLoginAnim"));
		dpsg4android.PlayVideo("guide.mp4", false);
		View jump = game.findViewById(R.id.jumpbtn);
		// The path is expected to be the app's files directory joined with the given file name.
		assertEquals(game.getFilesDir() + "/guide.mp4", shadowOf((VideoView) game.findViewById(R.id.VideoView01)).getVideoPath());
		assertEquals(View.VISIBLE, jump.getVisibility());
		// Pressing jump is expected to remove the video view and tell the game StartGuide.
		jump.performClick();
		assertNull(game.findViewById(R.id.VideoView01));
		assertTrue(log("libgame").contains("StartGuide"));
	}

	@Test
	public void keysAskToExitAndChangeTheVolume() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(game.getString(R.string.ExitGameTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The negative button only dismisses; the positive one must finish the activity and send
		// Destorynotification to the game.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing() && log("libgame").contains("Destorynotification"));

		AudioManager audio = game.getSystemService(AudioManager.class);
		shadowOf(audio).setStreamMaxVolume(20);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// With a maximum of 20, one press up from 14 gives 16 and two presses down give 12, so
		// each key press must move the music stream by 2 steps.
		assertEquals(16, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void installedAppsAreAskedOfThePhone() {
		// Answers are the strings "TRUE" and "FALSE" and follow what the package manager reports,
		// so installing WeChat's package changes only the WeChat answer.
		assertEquals("FALSE", dpsg4android.QueryQQInstalled());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weChat);
		assertEquals("TRUE", dpsg4android.QueryWeChatInstalled());
		assertEquals("FALSE", dpsg4android.QueryQQInstalled());
	}

	@Test
	public void permissionsGrantedAreToldAndDeniedEndTheGame() {
		game.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_GRANTED});
		// A granted permission is expected to toast the permission's name; a denied one must
		// finish the activity and kill the process.
		assertEquals("权限android.permission.CAMERA申请成功", ShadowToast.getTextOfLatestToast());
		game.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void shareResultsAreToldToThePlayer() {
		dpsg4android.autoLogin();
		ShareRet ret = new ShareRet();
		// Each share outcome is sent through the callback autoLogin registered, and each must
		// produce its own toast.
		ShareApi.getInstance().getShareCallBack().onSuccess(ret);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ShareApi.getInstance().getShareCallBack().onError(ret);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		ShareApi.getInstance().getShareCallBack().onCancel(ret);
		assertEquals("分享用户取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenIsCapturedForSharing() {
		dpsg4android.autoLogin();
		Bitmap screen = YSDKApi.getScreenCapturer().caputureImage();
		// The capture must match the 1280x720 screen set by GameHost's qualifiers.
		assertEquals("1280x720", screen.getWidth() + "x" + screen.getHeight());
	}

	@Test
	public void activityResultsGoToThePlatform() {
		game.onActivityResult(7, Activity.RESULT_OK, null);
		// The result is expected to be passed on to YSDKApi.onActivityResult, whose stub logs both
		// codes; RESULT_OK is -1.
		assertTrue(log("YSDK").contains("onActivityResult 7 -1"));
	}

	@Test
	public void helpersAnswerTheGame() throws Exception {
		// md5 answers in upper-case hexadecimal.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", dpsg4android.md5("abc"));
		// readAllOf ends every line with a newline, the last line included.
		assertEquals("a\nb\n", dpsg4android.readAllOf(new ByteArrayInputStream("a\nb".getBytes())));
		// intToIp takes the lowest byte first: 0x0100007F gives 127.0.0.1.
		assertEquals("127.0.0.1", dpsg4android.intToIp(0x0100007F));
		String ip = dpsg4android.getLocalIpAddress();
		// getLocalIpAddress may give null, and must not answer a loopback address.
		assertTrue(ip == null || !ip.startsWith("127."));
		// Under Robolectric getSDCardPath is expected to give the cache directory.
		assertEquals(game.getCacheDir().getAbsolutePath(), dpsg4android.getSDCardPath());
		// getSavePath is private, so it is reached by reflection; invoke(null) works because the
		// method is static.
		Method savePath = dpsg4android.class.getDeclaredMethod("getSavePath");
		savePath.setAccessible(true);
		assertTrue(((String) savePath.invoke(null)).endsWith("/"));
		dpsg4android.RegisterXGPush("a-b-c");
		// Dashes in the push token must show up as underscores in the log.
		assertTrue(log("sg_tag_main").contains("RegisterXGPush_1:a_b_c"));
	}
}
