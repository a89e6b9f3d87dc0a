/*
 * Builds sensor handles for platform sensor types. When the sensor service or the requested
 * default sensor is missing, it returns a handle that reports no sensor. The scalar and vector
 * builders differ only in the extractor passed down, which turns each event's value array into the
 * delivered reading.
 */
package com.renratro.diag.hardware.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Function;

class AndroidSensorFactory {

    /**
     * A scalar reading is only the first value of the event, so a light event of {120.5} yields
     * 120.5.
     */
    private static Float firstValue(float[] values) {
        return values[0];
    }

    @NonNull
    public static SensorHardware<Float> constructScalarSensor(@NonNull Context context, int sensorType) {
        return constructSensor(context, sensorType, AndroidSensorFactory::firstValue);
    }

    @NonNull
    private static <A> SensorHardware<A> constructSensor(@NonNull Context context,
                                                         int sensorType,
                                                         @NonNull Function<float[], A> extractor) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // A missing service and a missing sensor both yield a handle whose exists() is false, so
        // callers test existence rather than null.
        if (sensorManager == null) {
            return new NoSensorHardware<>();
        }

        Sensor sensor = sensorManager.getDefaultSensor(sensorType);

        if (sensor == null) {
            return new NoSensorHardware<>();
        }

        return new AndroidSensorHardware<>(
                sensorManager,
                sensor,
                extractor);
    }

    /**
     * Vector sensors pass every axis through in the order the event provides them, copied, as the
     * platform reuses the event's array.
     */
    private static float[] vectorValue(float[] values) {
        return values.clone();
    }

    @NonNull
    public static SensorHardware<float[]> constructVectorSensor(@NonNull Context context, int sensorType) {
        return constructSensor(context, sensorType, AndroidSensorFactory::vectorValue);
    }

}
