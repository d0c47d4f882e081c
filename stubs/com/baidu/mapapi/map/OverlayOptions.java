// Stand-in for the Baidu Map SDK's OverlayOptions (not served): the description of an overlay the app hands to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
