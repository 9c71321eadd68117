// Stands in for Play services' LocationCallback: the radar passes one with no members of its own.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
