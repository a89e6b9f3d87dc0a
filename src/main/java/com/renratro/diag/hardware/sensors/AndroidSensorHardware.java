/*
 * Adapts one platform sensor to the SensorHardware contract. start registers this object as the
 * listener at the fastest rate and keeps the caller's action. Each sensor event's values go
 * through the extractor, and the result goes to that action. stop unregisters. The stored action
 * doubles as the flag that says whether this object is registered.
 */
package com.renratro.diag.hardware.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;

class AndroidSensorHardware<A> implements SensorHardware<A>, SensorEventListener {
    @Nullable
    private Action1<A> listener = null;
    @NonNull
    private final SensorManager sensorManager;
    @NonNull
    private final Sensor sensor;
    @NonNull
    private final Function<float[], A> extractor;

    public AndroidSensorHardware(@NonNull SensorManager sensorManager,
                                 @NonNull Sensor sensor,
                                 @NonNull Function<float[], A> extractor) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        this.extractor = extractor;
    }

    private void register(Action1<A> listener) {
        // Unregistering first means a second start replaces the earlier action instead of
        // registering twice.
        unregister();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        // The action is stored after registration, so an event arriving in between finds a null
        // listener and is dropped.
        this.listener = listener;
    }

    private void unregister() {
        // A null listener means nothing is registered, so stop before start, or a repeated stop,
        // makes no manager call.
        if (this.listener != null) {
            sensorManager.unregisterListener(this, sensor);
            this.listener = null;
        }
    }

    /**
     * Accuracy changes are ignored; only value changes are delivered.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The field is read once into a local so that an unregister between the null check and the
        // call cannot leave a null to execute.
        Action1<A> localListener = this.listener;
        if (null != localListener) {
            A value = this.extractor.apply(event.values);
            localListener.execute(value);
        }
    }

    @Override
    public void start(@NonNull Action1<A> action) {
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
