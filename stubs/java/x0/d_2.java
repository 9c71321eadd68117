// Stands in for the obfuscated ObjectWrapper: one value handed across the maps API.
package x0;

public final class d_2<T> {
    public final T a;

    public d_2(T value) {
        a = value;
    }
}
