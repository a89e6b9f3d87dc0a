/*
 * Monitor control callback for a MonitorRequestHandler. Kind 0 restarts the monitor subscription
 * and routes each response to onConnectivityChanged. Other kinds stop the monitor only while the
 * cache holds a "monitor" entry, then drop that entry.
 */
package app.performance;

import app.cache.LockedMap;
import app.connectivity.ConnectivityInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class StopMonitorAction implements Function0 {
    public final int kind;
    public final MonitorRequestHandler owner;

    public StopMonitorAction(MonitorRequestHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    MonitorRequestHandler handler = owner;
                    // Stop runs before subscribe, so each call starts from a stopped monitor
                    // before the new listener is registered.
                    handler.monitor.stop();
                    Unit unit = Unit.INSTANCE;
                    Function1<Object, Object> listener = response -> {
                        // Each response is cast to ConnectivityInfo, so any other type throws
                        // ClassCastException inside the listener.
                        handler.onConnectivityChanged((ConnectivityInfo) response);
                        return Unit.INSTANCE;
                    };
                    handler.monitor.subscribe(listener, unit);
                    return unit;
                }
            default:
                {
                    MonitorRequestHandler handler = owner;
                    LockedMap cache = handler.cache;
                    ReentrantLock lock = (ReentrantLock) cache.lock;
                    lock.lock();
                    LinkedHashMap map = (LinkedHashMap) cache.map;
                    try {
                        // The "monitor" entry serves as the record that monitoring is active.
                        // Without it, stop is skipped, so a second call does nothing.
                        Object existing = map.get("monitor");
                        if (existing != null) {
                            handler.monitor.stop();
                            map.remove("monitor");
                        }
                    } finally {
                        lock.unlock();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
