/*
 * Lets callers check whether GPS exists and is powered, and receive location updates as Result
 * values that hold either a Location or a failure message.
 */
package com.renratro.diag.hardware.gps;

import android.location.Location;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;

public interface GpsHardware {

    boolean isPoweredOn();

    boolean exists();

    void startLocationEvents(@NonNull LocationResultChangeListener locationMonitor);

    void stopLocationEvents();

    interface LocationResultChangeListener {
        void newLocationResult(Result<Location> result);
    }
}
