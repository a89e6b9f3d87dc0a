/*
 * Tracks Android service bindings so each bind can be matched by its unbind. A lazily created
 * shared instance keeps a concurrent map from each ServiceConnection to itself:
 * bindServiceInternal adds the entry before binding and drops it when binding fails or throws, and
 * unbindService removes it after unbinding. Connections that are E_2 instances bypass the map.
 * Binds to an explicit component are refused when its package is flagged stopped.
 */
package binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.service.E_2;
import app.service.v;

import support.b_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {

    /**
     * Double-checked locking in getInstance relies on this field being volatile so other threads
     * see a fully built instance.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object instanceLock = new Object();
    /**
     * Raw map whose keys map to themselves; ConcurrentHashMap rejects null, so a null non-E_2
     * connection throws NullPointerException on bind or unbind.
     */
    public final ConcurrentHashMap boundConnections = new ConcurrentHashMap();

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            Object lock = instanceLock;
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        var temp = instance;
        v.g(temp);
        return temp;
    }

    public boolean bindService(Context context, Intent service, ServiceConnection conn, int flags) {
        // The caller's class name only feeds the duplicate-binding warning; the null executor
        // sends the bind through the three-argument bindService overload.
        String callerName = context.getClass().getName();
        return this.bindServiceInternal(context, callerName, service, conn, flags, (Executor)null);
    }

    public void unbindService(Context context, ServiceConnection conn) {
        if (!(conn instanceof E_2)) {
            // A tracked connection is unbound and its entry removed in finally even if unbinding
            // throws; other connections fall through to a direct unbind.
            if (this.boundConnections.containsKey(conn)) {
                try {
                    ServiceConnection realConn = (ServiceConnection)this.boundConnections.get(conn);

                    try {
                        context.unbindService(realConn);
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                        Object ignored = e;
                    }
                } finally {
                    this.boundConnections.remove(conn);
                }

                return;
            }
        }

        try {
            context.unbindService(conn);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public boolean bindServiceInternal(Context context, String callerName, Intent service, ServiceConnection conn, int flags, Executor executor) {
        ComponentName componentName = service.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            if ("com.google.android.gms".equals(packageName)) {
            }

            // The package lookup throws NameNotFoundException for an unknown package; that is
            // ignored and the bind proceeds.
            try {
                // 2097152 is the stopped-application flag
                if ((b_2.a(context).c(0, packageName).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        boolean bound;
        if (!(conn instanceof E_2)) {
            ConcurrentHashMap connections = this.boundConnections;
            ServiceConnection existing = (ServiceConnection)connections.putIfAbsent(conn, conn);
            // Because each key maps to itself, existing differs from conn only when an equal but
            // distinct connection is already stored; rebinding the same object logs nothing.
            if (existing != null && conn != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", conn, callerName, service.getAction()));
            }

            boolean success = false;
            Executor safeExecutor = executor;

            try {
                if (Build.VERSION.SDK_INT >= 29 && safeExecutor != null) {
                    success = context.bindService(service, flags, safeExecutor, conn);
                } else {
                    success = context.bindService(service, conn, flags);
                }

                if (!success) {
                    connections.remove(conn, conn);
                }

                bound = success;
            } finally {
                // Covers bindService throwing: the entry is removed before the exception
                // propagates. remove(conn, conn) leaves an entry held by a different, equal
                // connection in place.
                if (!success) {
                    this.boundConnections.remove(conn, conn);
                }

            }
        } else {
            Executor safeExecutor = executor;
            if (Build.VERSION.SDK_INT >= 29 && safeExecutor != null) {
                bound = context.bindService(service, flags, safeExecutor, conn);
            } else {
                bound = context.bindService(service, conn, flags);
            }
        }

        boolean result = bound;
        return result;
    }
}
