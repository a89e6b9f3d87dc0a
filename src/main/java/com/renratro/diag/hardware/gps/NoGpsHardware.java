/*
 * Represents a device without usable GPS. It reports that it neither exists nor is powered on, and
 * starting or stopping location events does nothing, so listeners never receive a result.
 */
package com.renratro.diag.hardware.gps;

import androidx.annotation.NonNull;

class NoGpsHardware implements GpsHardware {

    public NoGpsHardware() {}

    @Override
    public boolean isPoweredOn() {
        return false;
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public void startLocationEvents(@NonNull LocationResultChangeListener locationListener) {

    }

    @Override
    public void stopLocationEvents() {

    }
}
