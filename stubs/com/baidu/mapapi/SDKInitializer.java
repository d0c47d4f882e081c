// Stand-in for the Baidu Map SDK's SDKInitializer (not served): there is no native engine to start, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
