// Stands in for the obfuscated LocationServices: a is its API key for GoogleApiClient, b its fused
// location API, which reads the device's last known GPS location.
package z0;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class g_2 {
    public static final Object a = new Object();
    public static final g_2 b = new g_2();

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
