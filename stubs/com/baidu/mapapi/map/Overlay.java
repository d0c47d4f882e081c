// Stand-in for the Baidu Map SDK's Overlay (not served): one thing on a BaiduMap, keeping the options it was made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    /** What the app asked for: a MarkerOptions, TextOptions or PolylineOptions. */
    public final OverlayOptions options;
    /** The map it is on, or null once removed. */
    BaiduMap map;
    private Bundle extraInfo;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
