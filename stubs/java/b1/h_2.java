// Stands in for the obfuscated wrapper that carries a marker-tap listener to the map.
package b1;

public final class h_2 {
    public final c_2.a_2 a;

    public h_2(c_2.a_2 listener) {
        a = listener;
    }
}
