// Stands in for Play services' FusedLocationProviderClient, which the radar declares and never uses.
package com.google.android.gms.location;

public interface FusedLocationProviderClient {
}
