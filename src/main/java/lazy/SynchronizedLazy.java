/*
 * Lazily computed value shared between threads without locking. While m holds the UNINITIALIZED
 * sentinel, getValue runs the producer and tries to install its result with a compare-and-set on
 * m. Racing threads may each run the producer, but only the first installed result is kept and
 * returned to all of them.
 */
package lazy;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import functions.Producer;

public final class SynchronizedLazy implements LazyDelegate, Serializable {
    // Looks up the field "m" by name, so that field must keep its name.
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "m");
    /**
     * Cleared to null only after a value has been installed, so the producer can be released.
     */
    public volatile Producer initializer;
    public volatile Object m;

    @Override // lazy.LazyDelegate
    public final Object getValue() {
        // A single volatile read is the fast path once a value is installed, including a stored
        // null.
        Object obj = this.m;
        UninitializedValue uninitializedValue = UninitializedValue.UNINITIALIZED;
        if (obj != uninitializedValue) {
            return obj;
        }
        Producer producer = this.initializer;
        if (producer != null) {
            // If the producer throws, m keeps the sentinel and a later call runs the producer
            // again.
            Object invoke = producer.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = VALUE_UPDATER;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitializedValue, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == uninitializedValue);
        }
        // A thread that finds initializer already null got here after the winner's
        // compare-and-set, because initializer is cleared only afterwards, so this read sees the
        // stored value.
        return this.m;
    }

    @Override // lazy.LazyDelegate
    public final boolean isInitialized() {
        return this.m != UninitializedValue.UNINITIALIZED;
    }

    public final String toString() {
        // Prints a fixed message instead of computing the value when none is installed yet.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
