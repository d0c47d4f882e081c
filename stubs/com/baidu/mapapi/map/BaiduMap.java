// Stand-in for the Baidu Map SDK's BaiduMap (not served): keeps the overlays, map status (centre, zoom), info window, location data and listeners the app gives it, in plain fields a run can read.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn. A test reads the public fields, and fires a marker click through
 * {@link #onMarkerClickListener}.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Overlays on the map, oldest first. Marker.remove() and clear() take them off. */
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    public int mapType = MAP_TYPE_NORMAL;
    /** Current centre (null until the app centres the map) and zoom. */
    public MapStatus mapStatus = new MapStatus(MapStatus.DEFAULT_ZOOM, null);
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    /** The one info window shown, or null. */
    public InfoWindow infoWindow;
    public OnMarkerClickListener onMarkerClickListener;
    public OnMapLoadedCallback onMapLoadedCallback;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Takes every overlay and the info window off the map. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /** Applied at once: there is no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** The map has nothing to load, so the callback runs on the main looper's next turn. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Implemented by the app's screens; nothing here registers or calls it. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
