/*
 * Lazily creates one shared ShareManager. Because init stores the activity on that instance, later
 * calls must reach it through shareInstance.
 */
package com.jalritro.socialite;

import android.app.Activity;

public class ShareManager {
	private static ShareManager sInstance = null;

	// Kept for the game's later calls.
	private Activity mActivity = null;

	public static ShareManager shareInstance() {
		if (sInstance == null) {
			sInstance = new ShareManager();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}
}
