/*
 * Stand-in for the channel SDK's plug-in nodes (the SDK is not rebuilt here).
 */
package com.joymoreuc.plugin;

public class PluginNode {
	public static final String SET_GAME_ROLE = "SET_GAME_ROLE";
}
