// Stands in for Google Maps' BitmapDescriptor: the marker image, kept as given.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** A drawable resource id (Integer) or a Bitmap. */
    public final Object image;

    BitmapDescriptor(Object image) {
        this.image = image;
    }
}
