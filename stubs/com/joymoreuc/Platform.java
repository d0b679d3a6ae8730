/*
 * Stand-in for the channel SDK's Platform (the SDK is not rebuilt here): it keeps the game's exit
 * notifier.
 */
package com.joymoreuc;

public class Platform {
	private static final Platform sInstance = new Platform();

	private ExitNotifier mExitNotifier = null;

	public static Platform getInstance() {
		return sInstance;
	}

	public ExitNotifier getExitNotifier() {
		return mExitNotifier;
	}

	public void setExitNotifier(ExitNotifier exitNotifier) {
		mExitNotifier = exitNotifier;
	}
}
