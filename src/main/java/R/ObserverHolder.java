/*
 * Mutable box for a ConsumerObserver that can be set or replaced later.
 */
package R;

import observers.ConsumerObserver;

public final class ObserverHolder {
    public ConsumerObserver observer;
}
