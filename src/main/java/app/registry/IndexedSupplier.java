/*
 * Callable that returns one of four shared singletons by index: 0 the pooled scheduler, 1 the
 * cached scheduler, 2 the log event, and any other value the encoded payload. RegistryInit passes
 * these to callForScheduler.
 */
package app.registry;

import java.util.concurrent.Callable;

public final class IndexedSupplier implements Callable {
    public final int index;

    public IndexedSupplier(int i) {
        this.index = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.index) {
            case 0:
                return PooledSchedulerHolder.INSTANCE;
            case 1:
                return CachedSchedulerHolder.INSTANCE;
            case 2:
                return LogEventHolder.INSTANCE;
            default:
                return EncodedPayloadHolder.INSTANCE;
        }
    }
}
