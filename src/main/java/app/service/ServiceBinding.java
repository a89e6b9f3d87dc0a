/*
 * Manages one binding to a service, built from an Intent that intentFactory produces, and forwards
 * connect and disconnect events to every ServiceConnection in connections. Callbacks run under
 * manager.lock and change state: it starts at 2, becomes 3 once a bind is attempted, 1 after
 * onServiceConnected, and 2 again on disconnect or a failed bind. A successful bind posts a
 * delayed handler message that is removed when either callback arrives, so it is delivered only if
 * neither comes within manager.timeoutMs.
 */
package app.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

import common.ResultStatus;
import compat.VmPolicyHelper;

/**
 * A ServiceBinding manages the connection to a service and forwards connection events to the
 * service connections it holds.
 */
public final class ServiceBinding implements ServiceConnection {
    public final BindingManager manager;
    public final ChainMapper intentFactory;
    /**
     * Values are the ServiceConnection objects that each connect and disconnect event is forwarded
     * to.
     */
    public final HashMap connections;
    /**
     * Holds the result of the most recent connector bind call.
     */
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;
    public int state;

    public ServiceBinding(BindingManager manager, ChainMapper intentFactory) {
        this.manager = manager;
        this.intentFactory = intentFactory;
        connections = new HashMap<>();
        state = 2;
    }

    /**
     * Invokes the bind-service call of the manager's connector to establish a new connection
     * to the service.
     *
     * @param binding    Instance of the service to bind to.
     * @param label      The label passed on to the bind call.
     * @param connector  The executor passed on to the bind call.
     * @return The result of making the bind-service call.
     */
    public static ResultStatus bindService(
            ServiceBinding binding, String label, Executor connector) {
        Intent intent;
        try {
            // If building the Intent fails, the exception's status is returned before state or the
            // VM policy is touched.
            intent = binding.intentFactory.create(binding.manager.context);
        } catch (IntentCreationException e) {
            return e.result;
        }
        binding.state = 3;
        // The current policy is saved so the finally block can restore it on every path, including
        // when bind throws; below SDK 31 it is simply set again unchanged.
        StrictMode.VmPolicy previousVmPolicy = StrictMode.getVmPolicy();
        StrictMode.VmPolicy.Builder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = VmPolicyHelper.apply(new StrictMode.VmPolicy.Builder(previousVmPolicy));
            StrictMode.setVmPolicy(builder.build());
        }
        try {
            binding.bound = binding.manager.connector.bind(
                    binding.manager.context, label, intent, binding, 4225, connector);
            // The message uses what 1 with intentFactory as its object, matching the
            // removeMessages calls in both callbacks, so the delayed message is cancelled once the
            // service connects or disconnects.
            if (binding.bound) {
                Message message = binding.manager.handler.obtainMessage(1,
                        binding.intentFactory);
                binding.manager.handler.sendMessageDelayed(message, binding.manager.timeoutMs);
                return ResultStatus.OK;
            } else {
                // After a refused bind, state returns to 2 and unbind is still attempted; an
                // IllegalArgumentException from unbind is swallowed so the failure status can be
                // returned.
                binding.state = 2;
                try {
                    binding.manager.connector.unbind(binding.manager.context, binding);
                } catch (IllegalArgumentException e) {
                    // Ignored.
                }
                return new ResultStatus(16);
            }
        } finally {
            StrictMode.setVmPolicy(previousVmPolicy);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // A dead binding takes the same path as a disconnect: binder cleared, connections
        // notified, state set to 2.
        onServiceDisconnected(name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, intentFactory);
            binder = service;
            componentName = name;
            Iterator<ServiceConnection> iterator =
                    connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceConnected(name, service);
            }
            // State is set to 1 only after every held connection has been notified, all while
            // manager.lock is held.
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, intentFactory);
            binder = null;
            componentName = name;
            Iterator<ServiceConnection> iterator =
                    connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
