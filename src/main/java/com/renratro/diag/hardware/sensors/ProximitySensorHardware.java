/*
 * Turns proximity sensor readings into NEAR or FAR events. When built with a power manager, it
 * also holds the shared proximity wake lock while watching. start first unregisters and releases,
 * then registers at the fastest rate, stores the action and acquires the lock. stop unregisters
 * and releases. The wakeLockReleased flag is changed only under this object's monitor, and it
 * keeps acquire and release paired, so this instance takes the shared lock at most once per
 * started period.
 */
package com.renratro.diag.hardware.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;

class ProximitySensorHardware implements SensorHardware<SensorDistance>, SensorEventListener {

    @Nullable
    private final PowerManager powerManager;
    @NonNull
    private final SensorManager sensorManager;
    @NonNull
    private final Sensor sensor;
    @Nullable
    private Action1<SensorDistance> listener = null;
    /**
     * True while this instance holds no acquisition of the wake lock; it starts true because
     * nothing is acquired before start.
     */
    @GuardedBy("this")
    private boolean wakeLockReleased = true;

    private ProximitySensorHardware(@NonNull SensorManager sensorManager,
                                    @NonNull Sensor sensor,
                                    @Nullable PowerManager powerManager) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        this.powerManager = powerManager;
    }

    private synchronized void acquireProximityWakeLock() {
        // usesWakeLock guarantees powerManager is non-null before it is passed on, and the flag
        // skips a second acquire.
        if (usesWakeLock() && wakeLockReleased) {
            ProximityWakeLock.acquire(powerManager);
            wakeLockReleased = false;
        }
    }

    @NonNull
    public static SensorHardware<SensorDistance> constructSensor(@NonNull Context context, boolean shouldUseWakeLock) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager == null) {
            return new NoSensorHardware<>();
        }

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        if (sensor == null) {
            return new NoSensorHardware<>();
        }

        // A null power manager is what disables the wake lock for this instance, so it stays null
        // unless a wake lock was requested.
        PowerManager powerManager = null;
        if (shouldUseWakeLock) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }

        return new ProximitySensorHardware(sensorManager, sensor, powerManager);
    }

    private void register(Action1<SensorDistance> listener) {
        // Unregistering first also releases any lock held from an earlier start before it is
        // acquired again.
        unregister();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        this.listener = listener;
        acquireProximityWakeLock();
    }

    private synchronized void releaseProximityWakeLock() {
        // Releases only if this instance acquired the lock, so repeated stops do not release the
        // shared lock more than once.
        if (usesWakeLock() && !wakeLockReleased) {
            ProximityWakeLock.release();
            wakeLockReleased = true;
        }
    }

    private void unregister() {
        if (null != listener) {
            sensorManager.unregisterListener(this, sensor);
            listener = null;
        }
        // This runs even when no listener was registered, so a lock still held is dropped.
        releaseProximityWakeLock();
    }

    private boolean usesWakeLock() {
        return null != powerManager;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null != listener) {
            // The threshold is half the sensor's maximum range. With a 5 cm range it is 2.5, so a
            // reading of 0 is NEAR and 5 is FAR. A reading exactly at the threshold counts as
            // NEAR.
            float maximumRange = sensor.getMaximumRange() / 2f;

            if (event.values[0] <= maximumRange) {
                listener.execute(SensorDistance.NEAR);
            } else {
                listener.execute(SensorDistance.FAR);
            }
        }
    }

    @Override
    public void start(@NonNull Action1<SensorDistance> action) {
        register(action);
    }

    @Override
    public void stop() {
        unregister();
    }

    @Override
    public boolean exists() {
        return true;
    }
}
