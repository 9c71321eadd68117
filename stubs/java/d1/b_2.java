// Stands in for the obfuscated BitmapDescriptorFactory: a(resId) is the image of a drawable.
package d1;

import com.google.android.gms.maps.model.BitmapDescriptor;

public final class b_2 {

    public static BitmapDescriptor a(int resId) {
        return new BitmapDescriptor(new x0.d_2<>(resId));
    }
}
