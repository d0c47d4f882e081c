// Stand-in for the Baidu Map SDK's MarkerOptions (not served): a marker's position, icon and title, kept in plain fields.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }
}
