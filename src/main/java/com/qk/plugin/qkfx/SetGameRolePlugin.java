package com.qk.plugin.qkfx;

import android.app.Activity;

import com.joymoreuc.plugin.IPlugin;

public class SetGameRolePlugin implements IPlugin {
	/**
	 * The first parameter is the game's activity; the blocking dialog shows on its UI thread.
	 */
	@Override
	public void callPlugin(Object... params) {
		final Activity activity = (Activity) params[0];
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog(activity).show();
			}
		});
	}
}
