// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served): a change of centre and/or zoom that BaiduMap applies at once.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = (zoom != null ? zoom : current.zoom) + zoomBy;
        return new MapStatus(newZoom, newTarget);
    }
}
