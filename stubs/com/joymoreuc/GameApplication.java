/*
 * Stand-in for the channel SDK's application class (the SDK is not rebuilt here).
 */
package com.joymoreuc;

import android.app.Application;

public class GameApplication extends Application {
}
