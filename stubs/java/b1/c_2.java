// Stands in for the obfuscated GoogleMap the radar holds: the same map, with its delegate `a` (the
// map itself here) and its marker-tap listener.
package b1;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;

public class c_2 extends GoogleMap {

    /** Marker-tap listener. */
    public interface a_2 {
        boolean a(d1.c_2 marker);
    }

    public final c_2 a = this;
    /** The listener the app registered with v(..), or null. */
    public h_2 markerClickListener;

    public void v(h_2 listener) throws RemoteException {
        markerClickListener = listener;
    }

    /** A tap on a marker (tests call this): reaches the registered listener, false when none. */
    public boolean clickMarker(d1.c_2 marker) {
        return markerClickListener != null && markerClickListener.a.a(marker);
    }
}
