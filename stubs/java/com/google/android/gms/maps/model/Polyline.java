// Stands in for Google Maps' Polyline: a line the map keeps, in the form the flight screen calls.
package com.google.android.gms.maps.model;

public final class Polyline {
    public final PolylineOptions options;
    /** The last value the app passed to a(..). */
    public boolean a;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void a(boolean value) {
        a = value;
    }
}
