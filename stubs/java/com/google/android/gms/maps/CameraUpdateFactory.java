// Stands in for Google Maps' CameraUpdateFactory and its delegate (b()), in the forms the airport
// screen calls.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdateFactory b() {
        return new CameraUpdateFactory();
    }

    public x0.d_2<LatLng> k(LatLng latLng) throws RemoteException {
        return new x0.d_2<>(latLng);
    }

    public x0.d_2<Float> E(float zoom) throws RemoteException {
        return new x0.d_2<>(zoom);
    }
}
