/*
 * Checks the two start-up refusals: a small portrait screen and 39 MB of free memory each show
 * their own alert with only an OK button, and after the screen alert, login calls must neither
 * sign in nor pass account data to the game.
 */
package com.tencent.tmgp.wckj.zljz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// A JVM of its own: the game's device check is static and only ever turns login off.
public class UnsupportedDeviceTest extends GameHost {
	/**
	 * The negative button must exist but be hidden, so the player can only acknowledge.
	 */
	private static void assertOnlyOkAlert(dpsg4android game, int message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(message), shadowOf(alert).getMessage());
		assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-port")
	public void smallScreenShowsItsAlertAndLoginStaysOff() {
		dpsg4android game = startGame(512).get();
		assertOnlyOkAlert(game, R.string.ResolutionLimit);
		dpsg4android.autoLogin();
		dpsg4android.UserLogin(1);
		assertFalse(logged("libgame", "SetAccountInfo") || game.islogin);
	}

	@Test
	public void lowMemoryShowsItsAlert() {
		assertOnlyOkAlert(startGame(39).get(), R.string.MemoryLimit);
	}
}
