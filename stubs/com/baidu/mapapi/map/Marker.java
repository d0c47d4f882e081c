// Stand-in for the Baidu Map SDK's Marker (not served): the overlay that BaiduMap.addOverlay returns for a MarkerOptions.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }
}
