/*
 * Extends the parent application class; its onCreate only delegates to the parent's startup.
 */
package com.jalritro.fbbsoc.gamedo.quick;

public class GameApplication extends com.joymoreuc.GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
