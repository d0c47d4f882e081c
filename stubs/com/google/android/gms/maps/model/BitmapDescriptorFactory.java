// Stand-in for Google Maps' BitmapDescriptorFactory (not served): wraps a drawable resource id; nothing is decoded.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
