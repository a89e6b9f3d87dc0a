package com.renratro.diag.hardware.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Function2;

import java.util.Arrays;

/**
 * @param <A> the data event type emitted by the sensor when data is available.
 */
public interface SensorHardware<A> {

    /**
     * Start watching sensor events.
     *
     * @param action called whenever new sensor data is available.
     */
    void start(Action1<A> action);

    /**
     * Stop watching sensor events. Multiple calls to stop are allowed.
     */
    void stop();

    /**
     * @return True if the sensor exists on this device.
     */
    boolean exists();

    /**
     * Add a {@link Action1} to this sensor. Returns a new {@link SensorHardware} and does not modify this one.
     *
     * @param action called whenever new sensor data is available.
     * @return a new {@link SensorHardware} containing the same data delivered to this sensor.
     */
    @NonNull
    default SensorHardware<A> also(@NonNull Action1<A> action) {
        // Runs the original action first and then the added action, both with the same event.
        return new SensorHardwareWrapper<A, A>(this) {
            @Override
            public void start(Action1<A> originalAction) {
                wrapped.start(event -> {
                    originalAction.execute(event);
                    action.execute(event);
                });
            }
        };
    }

    /**
     * Map the sensor data to a new data type. Returns a new {@link SensorHardware} and does not modify this one.
     *
     * @param function maps the original type to the target type, i.e. {@link Function#apply(Object)}.
     * @return a new {@link SensorHardware} containing the mapped data and does not modify this one.
     */
    @NonNull
    default <B> SensorHardware<B> map(@NonNull Function<A, B> function) {
        // The function runs once per event, before the original action sees the result.
        return new SensorHardwareWrapper<A, B>(this) {
            @Override
            public void start(Action1<B> originalAction) {
                wrapped.start(a -> originalAction.execute(function.apply(a)));
            }
        };
    }

    /**
     * Accumulate the sensor data. Returns a new {@link SensorHardware} and does not modify this one.
     *
     * @param seed     the initial value that will be kept by the accumulator.
     * @param function called whenever data is available, i.e. {@link Function2#apply(Object, Object)}.
     * @return a new {@link SensorHardware} containing the latest accumulated value.
     */
    @NonNull
    default <B> SensorHardware<B> scan(@NonNull B seed, @NonNull Function2<B, A, B> function) {
        return new SensorHardwareWrapper<A, B>(this) {
            // The accumulator belongs to this wrapper, so a later start continues from the last
            // accumulated value, not from the seed.
            private B accumulator = seed;

            @Override
            public void start(Action1<B> originalAction) {
                // Assigns first and then emits, so the action always receives the newly
                // accumulated value.
                wrapped.start(a -> originalAction.execute(accumulator = function.apply(accumulator, a)));
            }
        };
    }

    /**
     * Accumulate the sensor data. Returns a new {@link SensorHardware} and does not modify this one.
     *
     * @param seed           the initial value that will be kept by the accumulator.
     * @param curriedFunctor called whenever data is available, i.e. {@link Function#apply(Object)}.
     * @return a new {@link SensorHardware} containing the latest accumulated value.
     */
    @NonNull
    default <B> SensorHardware<B> scan(@NonNull B seed, @NonNull Function<B, Function<A, B>> curriedFunctor) {
        // Uncurries the function and delegates to the two-argument scan.
        return this.scan(seed, (b, a) -> curriedFunctor.apply(b).apply(a));
    }

    /**
     * Discard duplicate data in the sequence. Returns a new {@link SensorHardware} and does not modify this one.
     *
     * @return a new {@link SensorHardware} with only non-duplicated data events.
     */
    @NonNull
    default SensorHardware<A> distinctUntilChanged() {
        return new SensorHardwareWrapper<A, A>(this) {
            @Nullable
            private A last = null;

            @Override
            public void start(Action1<A> originalAction) {
                wrapped.start(value -> {
                    // last starts null, so the first event always passes.
                    A previous = last;
                    // equal in value to the previous event (arrays compared by content): skip it
                    if (previous != null && Arrays.deepEquals(new Object[]{previous}, new Object[]{value})) {
                        return;
                    }
                    // Only events that pass are remembered as the value to compare against.
                    last = value;
                    originalAction.execute(value);
                });
            }
        };
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<float[]> accelerometerSensor(@NonNull Context context) {
        // Returns a NoSensorHardware when the device has no such sensor; check exists() before
        // relying on events.
        int type = Sensor.TYPE_ACCELEROMETER;
        return AndroidSensorFactory.constructVectorSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<float[]> gyroscopeSensor(@NonNull Context context) {
        int type = Sensor.TYPE_GYROSCOPE;
        return AndroidSensorFactory.constructVectorSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<float[]> magneticFieldSensor(@NonNull Context context) {
        int type = Sensor.TYPE_MAGNETIC_FIELD;
        return AndroidSensorFactory.constructVectorSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<SensorDistance> proximitySensor(@NonNull Context context) {
        // Reports NEAR and FAR without taking any wake lock.
        return ProximitySensorHardware.constructSensor(context, false);
    }

    /**
     * @param context the {@link Context} used to create the hardware and access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    static SensorHardware<SensorDistance> proximityWakeLockSensor(@NonNull Context context) {
        // Holds the shared proximity screen-off wake lock from start to stop.
        return ProximitySensorHardware.constructSensor(context, true);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<Float> ambientTemperatureSensor(@NonNull Context context) {
        int type = Sensor.TYPE_AMBIENT_TEMPERATURE;
        return AndroidSensorFactory.constructScalarSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<Float> humiditySensor(@NonNull Context context) {
        int type = Sensor.TYPE_RELATIVE_HUMIDITY;
        return AndroidSensorFactory.constructScalarSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<Location> locationSensor(@NonNull Context context) {
        return LocationSensorHardware.constructSensor(context);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<Float> lightSensor(@NonNull Context context) {
        int type = Sensor.TYPE_LIGHT;
        return AndroidSensorFactory.constructScalarSensor(context, type);
    }

    /**
     * @param context the {@link Context} used to get the hardware to access the sensor.
     * @return A {@link SensorHardware} which keeps accumulating data forever and never completes
     * until the user or an {@link Action1} stops it.
     */
    @NonNull
    static SensorHardware<Float> pressureSensor(@NonNull Context context) {
        int type = Sensor.TYPE_PRESSURE;
        return AndroidSensorFactory.constructScalarSensor(context, type);
    }

    /**
     * Combine data from two sensors into a single output. Returns a new {@link SensorHardware} and
     * does not modify either sensor.
     *
     * @param sensorA         the first sensor.
     * @param sensorB         the second sensor.
     * @param functionAtoBtoC combines the latest event of each sensor into one output event.
     * @return a new {@link SensorHardware} which delivers data for both sensors.
     */
    @NonNull
    static <A, B, C> SensorHardware<C> combineSensors(@NonNull SensorHardware<A> sensorA,
                                                      @NonNull SensorHardware<B> sensorB,
                                                      @NonNull Function<A, Function<B, C>> functionAtoBtoC) {
        // The combined sensor emits only after both sensors have produced at least one event.
        return new SensorHardware<C>() {
            @Override
            public void start(Action1<C> action) {
                // A fresh Combiner on every start means a restart again waits for both sensors
                // before emitting.
                Combiner<A, B, C> c = new Combiner<>(functionAtoBtoC, action);
                // Sensor A feeds the first argument of the function and sensor B the second.
                sensorA.start(aEvent -> c.push1(aEvent));
                sensorB.start(bEvent -> c.push2(bEvent));
            }

            @Override
            public void stop() {
                sensorA.stop();
                sensorB.stop();
            }

            @Override
            public boolean exists() {
                // Reports the sensor as present only if both underlying sensors exist.
                return sensorA.exists() && sensorB.exists();
            }
        };
    }

}
