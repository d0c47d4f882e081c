// Stand-in for Google Maps' BitmapDescriptor (not served): names the drawable resource a marker uses.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
