package com.jalritro.socialite;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class GameClient {
	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * The device's low-RAM flag; PhotoManager saves smaller photos when it is set.
	 */
	public static boolean isLowMemory() {
		ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
		return am.isLowRamDevice();
	}

	// Frees the game client's GL memory; must run on the GL thread.
	public static native void cleanGLMemory();
}
