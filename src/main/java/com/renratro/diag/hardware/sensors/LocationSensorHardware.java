/*
 * Exposes GPS location updates as a SensorHardware of Location. The factory returns this wrapper
 * only when the GPS hardware reports that it exists, and otherwise returns a no-sensor handle.
 * start passes the action to each location result's onSuccess.
 */
package com.renratro.diag.hardware.sensors;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.hardware.gps.GpsHardware;
import com.renratro.diag.hardware.gps.GpsHardwareFactory;

class LocationSensorHardware implements SensorHardware<Location> {
    @NonNull
    private final GpsHardware hardware;

    private LocationSensorHardware(@NonNull GpsHardware hardware) {
        this.hardware = hardware;
    }

    @Override
    public void start(@NonNull Action1<Location> action) {
        // Stopping first keeps a single active location stream when start is called twice.
        stop();

        GpsHardware.LocationResultChangeListener forwarder = result -> result.onSuccess(action);
        hardware.startLocationEvents(forwarder);
    }

    @Override
    public void stop() {
        hardware.stopLocationEvents();
    }

    @Override
    public boolean exists() {
        return true;
    }

    @NonNull
    public static SensorHardware<Location> constructSensor(@NonNull Context context) {
        GpsHardware hardware = GpsHardwareFactory.create(context);
        // Existence is checked once, at construction, to choose the implementation.
        if (hardware.exists()) {
            return new LocationSensorHardware(hardware);
        } else {
            return new NoSensorHardware<>();
        }
    }
}
