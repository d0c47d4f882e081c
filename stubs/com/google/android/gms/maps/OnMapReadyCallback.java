// Stand-in for Google Maps' OnMapReadyCallback (not served): receives the GoogleMap from MapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
