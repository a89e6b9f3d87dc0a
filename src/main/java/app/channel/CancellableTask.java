/*
 * Outcome whose start and cancel behaviour is chosen by kind, with two untyped slots whose meaning
 * depends on it. Kind 0 reports the exception in second against the context in first on start;
 * kind 1 runs first on start and second on cancel; kind 2 does nothing on start and, on cancel,
 * removes the cache entry for its rule only if that entry is still this context.
 */
package app.channel;

import app.cache.LockedMap;
import app.performance.LifecycleRequestHandler;
import app.performance.Visibility;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CancellableTask implements Outcome {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public void start() {
        switch (this.kind) {
            case 0:
                Navigator.failWithException((ActionContext) this.first, (Exception) this.second);
                break;
            case 1:
                ((Function0) this.first).invoke();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancel() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                ((Function0) this.second).invoke();
                break;
            default:
                // Under the cache lock, the entry is removed only when it is the same instance as
                // first, so a newer context stored under the same key is kept; both the break and
                // the return release the lock through the finally block.
                LockedMap cache = LifecycleRequestHandler.INSTANCE.cache;
                Function1<Object, Boolean> predicate = value -> value == this.first;
                Visibility key = (Visibility) this.second;
                ReentrantLock lock = (ReentrantLock) cache.lock;
                lock.lock();
                LinkedHashMap map = (LinkedHashMap) cache.map;
                try {
                    Object value = map.get(key);
                    if (value != null) {
                        ActionContext context = (ActionContext) value;
                        if ((Boolean) predicate.invoke(context)) {
                            map.remove(key);
                            break;
                        }
                    }
                    return;
                } finally {
                    lock.unlock();
                }
        }
    }

    public CancellableTask(Visibility rule, ActionContext context) {
        this.kind = 2;
        this.second = rule;
        this.first = context;
    }

    public CancellableTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
