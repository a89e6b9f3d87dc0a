/*
 * Unique sentinel for a lazy slot with no value yet; it is compared by identity, so a stored null
 * stays distinguishable.
 */
package lazy;

public final class UninitializedValue {
    public static final UninitializedValue UNINITIALIZED = new UninitializedValue();
}
