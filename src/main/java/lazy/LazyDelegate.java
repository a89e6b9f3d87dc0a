/*
 * Read side of a lazily computed value: getValue yields the value, and isInitialized tells whether
 * it is already present.
 */
package lazy;

public interface LazyDelegate {
    Object getValue();

    boolean isInitialized();
}
