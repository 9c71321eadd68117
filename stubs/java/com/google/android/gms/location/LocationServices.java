// Stands in for Play services' LocationServices: API is its key for GoogleApiClient, FusedLocationApi
// reads the device's last known GPS location.
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
