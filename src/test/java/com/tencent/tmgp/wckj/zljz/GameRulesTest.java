/*
 * Tests of the game's branches and edge cases: which game library start-up loads, the version
 * fallback, each login error code, platform switching, how anti-addiction notices queue and close,
 * the icon tier chosen by price, pay answers that sign the player out, argument checks in
 * CallSDKMethod, and the full-screen web window. setUp starts the game with 512 MB and runs
 * autoLogin, so the game's listeners are registered with the YSDK stub before each test fakes the
 * platform's calls.
 */
package com.tencent.tmgp.wckj.zljz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class GameRulesTest extends GameHost {
	private dpsg4android game;

	@Before
	public void setUp() {
		game = startGame(512).get();
		dpsg4android.autoLogin();
	}

	@Test
	public void startLoadsAnUpdatedGameOnlyWhenANewerOneIsThere() throws Exception {
		game.getSharedPreferences("dpsg", 0).edit().putLong("serverVersionCode", 2).commit();
		// startGame builds a new activity, while game still refers to the first one; both read the
		// same app preferences.
		startGame(512);
		// A newer server version alone is not enough: the library in the package is used until a
		// libgame.so is also present in the files directory.
		assertTrue(log("sg_tag_main").contains("onCreate_10:use apk so"));
		File updated = new File(game.getFilesDir(), "libgame.so");
		// The test's own native library is copied into the files directory to serve as the update.
		Files.copy(new File(System.getProperty("java.library.path"), "libgame.so").toPath(), updated.toPath());
		startGame(512);
		assertTrue(log("sg_tag_main").contains("onCreate_9:use updated so"));
		// Loading the updated library must record the server's version 2 as useCodeVersion.
		assertEquals(2, game.getSharedPreferences("dpsg", 0).getLong("useCodeVersion", 0));
	}

	@Test
	public void versionFallsBackWhenThePackageIsUnknown() {
		// Overriding getPackageName makes the package lookup fail, so the version must fall back
		// to its placeholder text.
		assertEquals("未知版本", dpsg4android.getVersion(new ContextWrapper(game) {
			@Override
			public String getPackageName() {
				return "no.such.package";
			}
		}));
	}

	@Test
	public void loginErrorsAreToldToThePlayer() {
		// flags[i] pairs with toasts[i], each sent on platform 1; 3101 is left out because it also
		// ends the game (next test).
		int[] flags = {1001, 1002, 1003, 1004, 1005, 2002, 2003, 2004, 2000, 2001, 3100, 3103, 3104, 3105};
		String[] toasts = {"QQ用户取消授权，请重试", "QQ登录失败，请重试", "QQ登录异常，请重试", "手机未安装手Q，请安装后重试",
			"手机手Q版本太低，请升级后重试", "微信用户取消授权，请重试", "用户拒绝了授权，请重试", "微信登录失败，请重试",
			"手机未安装微信，请安装后重试", "手机微信版本太低，请升级后重试", "您尚未登录或者之前的登录已过期，请重试",
			"您的账号没有进行实名认证，请完成实名认证后重试", "免登录校验失败，请重启重试", "您已退出登录，请重新登录"};
		for (int i = 0; i < flags.length; i++) {
			loginResult(flags[i], 1);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Flag 0 on platform 0, the stub's None, must toast an unknown-channel message, and none
		// of these results may sign the player in.
		loginResult(0, 0);
		assertEquals("未知渠道", ShadowToast.getTextOfLatestToast());
		assertFalse(game.islogin || logged("libgame", "SetAccountInfo"));
	}

	@Test
	public void unverifiedAccountIsToldAndTheGameEnds() {
		loginResult(3101, 1);
		assertEquals("您的账号没有进行实名认证，请实名认证后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("游戏温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The dialog's positive button must end the game, as the exit confirmation does.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing() && log("libgame").contains("Destorynotification"));
	}

	@Test
	public void platformSwitchMovesTheGame() {
		dpsg4android.UserLogin(2);
		assertTrue(log("libgame").contains("SetGameLocation 2"));
		assertTrue(logged("libgame", "SetAccountExtraInfo 1.0 " + Build.MODEL + " Unknown Unknown 2 2"));
		// Clearing the log makes visible that a second login on the same platform sends no new
		// SetGameLocation, while going back to platform 1 does.
		ShadowLog.clear();
		dpsg4android.UserLogin(2);
		assertFalse(logged("libgame", "SetGameLocation"));
		dpsg4android.UserLogin(1);
		assertTrue(log("libgame").contains("SetGameLocation 1"));
	}

	/**
	 * In the tests, modal 1 is the case where closing the notice signs the player out, and modal 0
	 * leaves them signed in.
	 */
	private static AntiAddictRet notice(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.content = "notice " + type;
		ret.url = "https://example.com/anti";
		return ret;
	}

	@Test
	public void antiAddictionNoticesComeOneAtATime() {
		dpsg4android.UserLogin(1);
		YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice(1, 1));
		YSDKApi.getAntiAddictListener().onLoginLimitNotify(notice(2, 1));
		// Notices queue: while notice 1's dialog is open, notice 2 is held back.
		assertEquals("notice 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// Dismissing the type 1 tip leaves the player signed in.
		assertTrue(game.islogin);
		YSDKApi.getAntiAddictListener().onLoginLimitNotify(notice(2, 1));
		assertEquals("notice 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice(3, 1));
		// A type 3 notice arriving while notice 2's dialog is open must not open its web popup
		// yet.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		press(AlertDialog.BUTTON_POSITIVE);
		// Closing the modal type 2 notice signs the player out and tells the game SdkLogout.
		assertFalse(game.islogin);
		assertTrue(log("libgame").contains("SdkLogout"));
	}

	@Test
	public void antiAddictionPageLogsOutOnCloseOnlyWhenModal() {
		dpsg4android.UserLogin(1);
		YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice(3, 0));
		PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView web = page.getContentView().findViewById(R.id.pop_window_webview);
		// A type 3 notice loads its url into a WebView inside a PopupWindow.
		assertEquals("https://example.com/anti", shadowOf(web).getLastLoadedUrl());
		page.getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(page.isShowing());
		// With modal 0, the close button only hides the popup; the modal 1 notice below also signs
		// the player out.
		assertTrue(game.islogin);
		YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice(3, 1));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(game.islogin);
		assertTrue(log("libgame").contains("SdkLogout"));
	}

	@Test
	public void priceChoosesTheIconTier() {
		int[] prices = {374, 375, 750, 1500, 3000, 6000};
		for (int i = 0; i < prices.length; i++) {
			dpsg4android.OnBuy("item", "物品", prices[i]);
			List<String> bought = log("YSDK");
			// Each price must pick the next tier, 6 pixels larger: 374 at i=0 gives 36, 375 at i=1
			// gives 42, and 6000 at i=5 gives 36+6*5 = 66.
			int size = 36 + 6 * i;
			assertEquals("buyGoods item 物品 icon " + size + "x" + size, bought.get(bought.size() - 1));
		}
	}

	@Test
	public void invalidLoginTokenOnPayLogsThePlayerOut() {
		new dpsg4android.YYBPayListener().OnPayNotify(payAnswer(3100));
		// Flag 3100 is ignored while no player is signed in.
		assertFalse(log("libgame").contains("SdkLogout"));
		dpsg4android.UserLogin(1);
		new dpsg4android.YYBPayListener().OnPayNotify(payAnswer(4001));
		// Flag 4001 leaves the player in; 3100 after a login must sign out both in the game
		// (SdkLogout) and in the stub (logout).
		assertTrue(game.islogin);
		new dpsg4android.YYBPayListener().OnPayNotify(payAnswer(3100));
		assertFalse(game.islogin);
		assertTrue(log("libgame").contains("SdkLogout") && log("YSDK").contains("logout"));
	}

	/**
	 * ret 1 marks a purchase that was not paid; only the flag varies between answers.
	 */
	private static PayRet payAnswer(int flag) {
		PayRet ret = new PayRet();
		ret.ret = 1;
		ret.flag = flag;
		return ret;
	}

	@Test
	public void sdkMethodsParseTheirArguments() throws Exception {
		dpsg4android.CallSDKMethod("TapDBOnCharge", "o1|gem60|600|CNY|wechat|vip:3|first:1");
		List<String> records = log("TapDB");
		JSONObject charge = new JSONObject(records.get(records.size() - 1)).getJSONObject("properties");
		// The fields are order, product, amount, currency and payment, then key:value properties,
		// which the stub merges into the charge record; "600" arrives as text and must reach the
		// stub's long amount.
		assertEquals("o1 gem60 600 CNY wechat 3 1", charge.get("order_id") + " " + charge.get("product") + " " + charge.get("amount") + " "
			+ charge.get("currency_type") + " " + charge.get("payment") + " " + charge.get("vip") + " " + charge.get("first"));
		dpsg4android.CallSDKMethod("TapDBNoSuchKey", "x");
		// An unknown method name is logged, not thrown.
		assertTrue(log("sg_tag_main").contains("CallSDKMethod Not Found:TapDBNoSuchKey"));
		dpsg4android.CallSDKMethod("BuglyUserData", "vip");
		// BuglyUserData needs key|value; a lone key is logged as an error and nothing may reach
		// CrashReport.
		assertTrue(log("sg_tag_main").contains("BuglyUserData Err:vip"));
		assertFalse(logged("CrashReport", "putUserData"));
	}

	@Test
	public void webWindowFillsTheScreenWithoutASizeAndClosesOnTheAuthResult() {
		dpsg4android.ShowWebBrowser("https://example.com/auth", false, 0, 0, 0, 0);
		ViewGroup container = dpsg4android.m_WebContainer;
		WebView web = (WebView) container.getChildAt(0);
		ViewGroup.MarginLayoutParams size = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		// Zero sizes must fill the 1280x720 screen, and false adds no close control, so only the
		// WebView is left in the container.
		assertEquals("0 0 1280 720 1", size.leftMargin + " " + size.topMargin + " " + size.width + " " + size.height + " " + container.getChildCount());
		// A page starting at an AuthResult URL must close the window, just as the close control
		// does.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/AuthResult?status=1&signature=s&appid=a", null);
		assertNull(dpsg4android.m_WebContainer);
		assertEquals(0, container.getChildCount());
	}
}
