// Stands in for the obfuscated UiSettings delegate: keeps the two switches the radar sets.
package c1;

import android.os.RemoteException;

public final class d_2 {
    /** Set by e(..), beside the my-location layer. */
    public boolean e;
    /** Set by f(..), once the map is ready. */
    public boolean f;

    public void e(boolean enabled) throws RemoteException {
        e = enabled;
    }

    public void f(boolean enabled) throws RemoteException {
        f = enabled;
    }
}
