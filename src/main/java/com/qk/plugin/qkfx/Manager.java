/*
 * Registers a SetGameRolePlugin with the plugin manager under the SET_GAME_ROLE node whenever
 * registerPlugins is called.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.joymoreuc.plugin.IPluginInit;
import com.joymoreuc.plugin.PluginManager;
import com.joymoreuc.plugin.PluginNode;

public class Manager implements IPluginInit
{
    public static final String TAG = "plugin.qkfx";

    @Override
    public void registerPlugins(PluginManager pm)
    {
        Log.d(TAG, "registerPlugins");
        pm.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
    }
}
