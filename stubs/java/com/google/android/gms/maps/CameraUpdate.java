// Stands in for Google Maps' CameraUpdate: the target and/or zoom a camera move sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** null: the move keeps the current target. */
    public final LatLng target;
    /** null: the move keeps the current zoom. */
    public final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
