// Stands in for the obfuscated FusedLocationProviderClient, which the radar declares and never uses.
package z0;

public interface c_2 {
}
