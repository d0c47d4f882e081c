// Stand-in for Google Maps' UiSettings (not served): keeps whether the zoom controls are on.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
