// Stands in for the obfuscated CameraUpdateFactory: a(target, zoom) is a move to target at zoom.
package b1;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class b_2 {

    public static CameraUpdate a(LatLng latLng, float zoom) {
        return new CameraUpdate(new x0.d_2<>(new CameraPosition(latLng, zoom)));
    }
}
