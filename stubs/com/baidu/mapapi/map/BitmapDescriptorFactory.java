// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (not served): wraps a drawable resource id; nothing is decoded.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
