// Stands in for Google Maps' BitmapDescriptorFactory and its delegate `a`, in the form the airport
// screen calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.os.RemoteException;

public final class BitmapDescriptorFactory {
    public static final BitmapDescriptorFactory a = new BitmapDescriptorFactory();

    public x0.d_2<Bitmap> zzg(Bitmap image) throws RemoteException {
        return new x0.d_2<>(image);
    }
}
