/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): an Activity
 * that keeps the low-memory switch and queues runnables for the engine's GL thread, which here is
 * the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	protected boolean mLowMemory = false;

	private final Handler mGLThread = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		mGLThread.post(runnable);
	}
}
