/*
 * Stand-in for the channel SDK's plug-in entry point (the SDK is not rebuilt here).
 */
package com.joymoreuc.plugin;

public interface IPluginInit {
	void registerPlugins(PluginManager pm);
}
