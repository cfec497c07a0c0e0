// Stand-in for the Cocos2d-x engine's helper: getRealPath is the folder where the engine finds the game's files.
package org.cocos2dx.lib;

import android.app.ActivityThread;

public class Cocos2dxHelper {
	public static String getRealPath() {
		return ActivityThread.currentApplication().getFilesDir().getAbsolutePath() + "/";
	}
}
