// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): names the drawable resource an overlay uses.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
