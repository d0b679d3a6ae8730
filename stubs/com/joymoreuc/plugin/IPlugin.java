/*
 * Stand-in for the channel SDK's plug-in handler type (the SDK is not rebuilt here).
 */
package com.joymoreuc.plugin;

public interface IPlugin {
	void callPlugin(Object... params);
}
