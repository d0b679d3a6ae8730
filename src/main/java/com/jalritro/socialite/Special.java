package com.jalritro.socialite;

import android.app.Activity;

public class Special {
	/**
	 * Nothing in the project says what this checks, so it checks nothing.
	 */
	public static void checkLike(Activity activity) {
	}
}
