/*
 * LazyDelegate that always counts as initialized, always yields null and prints as "null". It
 * holds no state, so every instance behaves the same.
 */
package lazy;

import java.io.Serializable;

public final class NullValue implements LazyDelegate, Serializable {
    @Override // lazy.LazyDelegate
    public final Object getValue() {
        return null;
    }

    public final String toString() {
        return "null";
    }

    @Override // lazy.LazyDelegate
    public final boolean isInitialized() {
        return true;
    }
}
