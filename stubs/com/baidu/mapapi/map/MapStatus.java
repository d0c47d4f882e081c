// Stand-in for the Baidu Map SDK's MapStatus (not served): the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    static final float DEFAULT_ZOOM = 12;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    public final float zoom;
    /** Centre of the map; null when not set. */
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.target = target;
    }

    public static final class Builder {
        private float zoom = DEFAULT_ZOOM;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** The built status has no centre, so applying it keeps the map's centre. */
        public MapStatus build() {
            return new MapStatus(zoom, null);
        }
    }
}
