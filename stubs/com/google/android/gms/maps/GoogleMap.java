// Stand-in for Google Maps' GoogleMap (not served: the served library needs Google Play services): keeps the markers, camera (centre, zoom) and settings the app gives it, in plain fields a run can read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    /** Markers on the map, oldest first. */
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    /** Camera centre (null until the app moves it) and zoom. */
    public LatLng cameraTarget;
    public float cameraZoom = MIN_ZOOM;
    public boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Applied at once. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        float zoom = (update.zoom != null ? update.zoom : cameraZoom) + update.zoomBy;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
