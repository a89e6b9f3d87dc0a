package app.diagnostics;

import deferred.Deferrable;
import dispatch.ActionDispatcher;
import app.http.client.HttpResponseMessage;
import mapping.LogMapper;
import app.provision.DispatchLambda;
import retry.Result;

import ai.milera.sdk.wixicore.WixiSnap;

import android.content.Context;

/**
 * {@code WixiSensorSource} is an implementation of {@link SensorSource} backed by the Wixi SDK's
 * {@link WixiSnap}.
 */
public final class WixiSensorSource implements SensorSource {
    /**
     * The application context.
     */
    public final Context context;
    /**
     * The dispatcher whose result the open action is chained onto.
     */
    public final ActionDispatcher callbackDispatcher;
    /**
     * Holder that is cleared when the source stops.
     */
    public final Deferrable callbacks;

    /**
     * The active WixiSnap instance, if any.
     */
    public WixiSnap sensor;

    /**
     * Constructs a new {@code WixiSensorSource} instance with the given context
     * and callback dispatcher.
     * 
     * @param context The Android context.
     * @param callbackDispatcher The dispatcher the open action is chained onto.
     */
    public WixiSensorSource(Context context, ActionDispatcher callbackDispatcher) {
        this.context = context;
        this.callbackDispatcher = callbackDispatcher;
        // Cleared in stop; a fresh holder is created per source.
        this.callbacks = new Deferrable(19, false);
    }

    /**
     * Chains the sensor open action for the given HTTP response message onto the dispatcher.
     * 
     * @param message The HTTP response message that triggers the sensor open action.
     * @return The result of the operation.
     */
    @Override
    public Result open(HttpResponseMessage message) {
        // The open work is chained onto the dispatcher's prepare result, so this method returns a
        // Result without touching sensor itself.
        return callbackDispatcher.prepare().then(new DispatchLambda(24, this, message)).map(new LogMapper(7));
    }

    /**
     * Stops the sensor, cancelling the WixiSnap instance and clearing resources.
     */
    @Override
    public void stop() {
        // The holder is cleared before the sensor is cancelled.
        callbacks.deferred = null;
        // sensor may never have been set, so cancel is called only when present.
        if (sensor != null) {
            sensor.cancel();
        }
        // Nulled unconditionally, so a second stop call finds nothing to cancel.
        sensor = null;
    }
}
