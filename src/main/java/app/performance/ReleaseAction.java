/*
 * Function keyed by its input. Kind 0 registers the stored payload in the owner's locked cache
 * under that key, first releasing and removing any payload already there. Any other kind passes
 * the input and payload to the owner's handleEvent and returns its result.
 */
package app.performance;

import app.cache.LockedMap;
import app.channel.ActionPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ReleaseAction implements Function1 {
    public final int kind;
    public final BaseRequestHandler owner;
    public final ActionPayload callback;

    public ReleaseAction(BaseRequestHandler owner, ActionPayload payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = payload;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                {
                    ActionPayload payload = this.callback;
                    LockedMap cache = owner.cache;
                    ReentrantLock lock = (ReentrantLock) cache.lock;
                    lock.lock();
                    try {
                        // The lock is reentrant, so this second acquire by the same thread
                        // succeeds and is balanced by the inner finally. The outer hold keeps the
                        // lock for the put below.
                        lock.lock();
                        LinkedHashMap map = (LinkedHashMap) cache.map;
                        try {
                            // Release whatever is already registered under this key
                            Object existing = map.get(input);
                            if (existing != null) {
                                ((ActionPayload) existing).release();
                                map.remove(input);
                            }
                        } finally {
                            lock.unlock();
                        }
                        // The put runs after the inner unlock but still under the outer hold, so
                        // no other thread can register between the release and the new entry.
                        // Registering the same key twice releases the first payload.
                        map.put(input, payload);
                    } finally {
                        lock.unlock();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ActionPayload payload = this.callback;
                    return owner.handleEvent(input, payload);
                }
        }
    }
}
