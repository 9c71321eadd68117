// Stands in for Google Maps' UiSettings: keeps the two switches the radar sets.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean myLocationButtonEnabled;
    public boolean zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
