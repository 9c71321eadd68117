// Stands in for the obfuscated location callback the radar passes (with no members of its own).
package z0;

public interface e_2 {
}
