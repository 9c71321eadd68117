// Stands in for the obfuscated Marker: what the app placed, with its delegate `a` (the marker
// itself here) whose zzl() is the title and zzx(..) sets the tag.
package d1;

import android.os.RemoteException;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class c_2 {
    public final LatLng position;
    public final String title;
    public final float rotation;
    public final BitmapDescriptor icon;
    /** The value unwrapped from zzx(..), or null. */
    public Object tag;
    public final c_2 a = this;

    public c_2(MarkerOptions options) {
        position = options.position;
        title = options.title;
        rotation = options.rotation;
        icon = options.icon;
    }

    public String zzl() throws RemoteException {
        return title;
    }

    public void zzx(x0.d_2<?> wrapped) throws RemoteException {
        tag = wrapped.a;
    }
}
