/*
 * Robolectric base for the game tests: every test runs on a 1280x720 landscape screen, starts
 * dpsg4android with a chosen amount of free memory, and reads its results back from ShadowLog by
 * tag.
 */
package com.tencent.tmgp.wckj.zljz;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// The host's part: Android starts dpsg4android on a device that meets the game's minimum.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public abstract class GameHost {
	/**
	 * Memory is set before setup() runs onCreate, so the game's start-up check sees it; 512 means
	 * 512*1024*1024 = 536870912 bytes.
	 */
	static ActivityController<dpsg4android> startGame(long freeMegabytes) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = freeMegabytes * 1024 * 1024;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		return Robolectric.buildActivity(dpsg4android.class).setup();
	}

	static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(line -> line.msg).collect(Collectors.toList());
	}

	static boolean logged(String tag, String prefix) {
		return log(tag).stream().anyMatch(line -> line.startsWith(prefix));
	}

	/**
	 * Needs autoLogin to have run first, or the stub's user listener is null.
	 */
	static void loginResult(int flag, int platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		ret.platform = platform;
		YSDKApi.getUserListener().OnLoginNotify(ret);
	}

	/**
	 * Idling the main looper runs whatever the click posted before the caller asserts.
	 */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
