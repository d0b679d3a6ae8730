/*
 * Stand-in for the channel SDK's PluginManager (the SDK is not rebuilt here): plug-ins register a
 * handler for a node, and the SDK calls the node's handler when the game reaches that node.
 */
package com.joymoreuc.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
	private final Map<String, IPlugin> mPlugins = new HashMap<String, IPlugin>();

	public void registerPlugin(String node, IPlugin plugin) {
		mPlugins.put(node, plugin);
	}

	public void callPlugin(String node, Object... params) {
		IPlugin plugin = mPlugins.get(node);
		if (plugin != null) {
			plugin.callPlugin(params);
		}
	}
}
