// Stands in for Google Maps' Marker: what the app placed.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final float rotation;
    public final BitmapDescriptor icon;
    /** The value given to setTag(..), or null. */
    public Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        rotation = options.rotation;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
