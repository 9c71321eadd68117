// Stands in for the obfuscated OnMapReadyCallback the radar implements.
package b1;

public interface e_2 {
    void onMapReady(c_2 googleMap);
}
