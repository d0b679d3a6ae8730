package com.jalritro.socialite;

import android.content.Intent;

import com.joymoreuc.ExitNotifier;
import com.joymoreuc.Platform;

/**
 * The game's side of the channel SDK. The SDK here takes no lifecycle, intent or result calls, so
 * those are empty.
 */
public class Channel {
	private static socialite sActivity = null;

	/**
	 * The SDK's exit notifier quits the game without asking.
	 */
	public static void init(socialite activity) {
		sActivity = activity;
		Platform.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				sActivity.quitNoDialog();
			}
		});
	}

	public static void quit() {
		sActivity.quitWithDialog();
	}

	public static void handleIntent(Intent intent) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onRestart() {
	}

	public static void onConfigurationChanged() {
	}
}
