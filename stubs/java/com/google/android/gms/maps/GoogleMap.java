// Stands in for Google Maps' GoogleMap (a renderer this machine cannot have): it draws nothing and
// keeps what the app did to it, for tests and runs to read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<d1.c_2> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    /** 0 until the app sets a type (1, 2 or 3 in the radar). */
    public int mapType;
    public boolean myLocationEnabled;
    public final b1.g_2 uiSettings = new b1.g_2();

    public d1.c_2 addMarker(MarkerOptions options) {
        return a(options);
    }

    public d1.c_2 a(MarkerOptions options) {
        d1.c_2 marker = new d1.c_2(options);
        markers.add(marker);
        return marker;
    }

    public Polyline b(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Animates the camera on a phone; here it moves at once, like f(..). */
    public void c(CameraUpdate update) {
        f(update);
    }

    public CameraPosition d() {
        return camera;
    }

    public b1.g_2 e() {
        return uiSettings;
    }

    public void f(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
    }

    public void g(int type) {
        mapType = type;
    }

    public void h(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
