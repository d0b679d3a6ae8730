package com.jalritro.socialite;

import android.app.Activity;

public class LocManager {
	// Kept for the game's later calls.
	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}
}
