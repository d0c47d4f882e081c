// Stand-in for the JPush push-service SDK (not served; a push service can't be had here):
// keeps the calls the app makes and does nothing else.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
