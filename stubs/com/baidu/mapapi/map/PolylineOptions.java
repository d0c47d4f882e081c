// Stand-in for the Baidu Map SDK's PolylineOptions (not served): a line's points, colour, width and textures, kept in plain fields.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    public int color;
    public int width;
    public List<LatLng> points;
    public List<Integer> textureIndex;
    public List<BitmapDescriptor> customTextureList;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        // This stub keeps any list, null or with fewer than two points, where the Baidu SDK
        // rejects it with IllegalArgumentException.
        this.points = points;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> customTextureList) {
        this.customTextureList = customTextureList;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay(this);
    }
}
