// Stand-in for the Cocos2d-x engine's activity: the engine itself (GL surface, renderer) is not part of
// this project. It is a plain Activity whose runOnGLThread runs the task at once, as the GL thread would.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(final Runnable runnable) {
		runnable.run();
	}
}
