// Stands in for Google Maps' CameraUpdate: the target and/or zoom a camera move sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** null: the move keeps the current target. */
    public final LatLng target;
    /** null: the move keeps the current zoom. */
    public final Float zoom;

    /** wrapped holds a LatLng, a Float zoom or a CameraPosition. */
    public CameraUpdate(x0.d_2<?> wrapped) {
        Object value = wrapped.a;
        if (value instanceof CameraPosition) {
            target = ((CameraPosition) value).target;
            zoom = ((CameraPosition) value).zoom;
        } else {
            target = value instanceof LatLng ? (LatLng) value : null;
            zoom = value instanceof Float ? (Float) value : null;
        }
    }
}
