/*
 * Lazily creates one shared PlayIntro. Its init passes the game's activity to PlayVideo's shared
 * instance, which shows nothing until it has one.
 */
package com.jalritro.socialite;

import android.app.Activity;

import org.cocos2dx.common.PlayVideo;

public class PlayIntro {
	private static PlayIntro sInstance = null;

	public static PlayIntro shareInstance() {
		if (sInstance == null) {
			sInstance = new PlayIntro();
		}
		return sInstance;
	}

	/**
	 * PlayVideo shows nothing until it has the activity.
	 */
	public void init(Activity activity) {
		PlayVideo.shareInstance().setActivity(activity);
	}
}
