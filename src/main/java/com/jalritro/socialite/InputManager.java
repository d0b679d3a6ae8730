/*
 * Keeps the activity given to init so that Close can hide the soft keyboard. init must run first,
 * because Close reads both the input service and the window token from that activity.
 */
package com.jalritro.socialite;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputManager {
	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * Hides the soft keyboard from the activity's window.
	 */
	public static void Close() {
		InputMethodManager imm = (InputMethodManager) sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sActivity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
