package com.jalritro.socialite;

import android.app.Activity;

public class DataStatistics {
	// Kept for the game's later calls.
	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * Ends statistics: the activity is let go.
	 */
	public static void onDestroy() {
		sActivity = null;
	}
}
