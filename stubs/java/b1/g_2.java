// Stands in for the obfuscated UiSettings, whose delegate is a_5.
package b1;

public final class g_2 {
    public final c1.d_2 a_5 = new c1.d_2();
}
