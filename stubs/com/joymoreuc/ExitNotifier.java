/*
 * Stand-in for the channel SDK's exit notifier (the SDK is not rebuilt here): the SDK calls
 * onSuccess when the game is to exit without asking.
 */
package com.joymoreuc;

public interface ExitNotifier {
	void onSuccess();
}
