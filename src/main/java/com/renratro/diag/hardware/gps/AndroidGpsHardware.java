/*
 * Exposes the device's GPS provider through the GpsHardware contract. Power state follows whether
 * the system has the GPS provider enabled. Starting events registers a LocationResultChangeMonitor
 * that turns platform callbacks into Result values. That monitor reference is the only mutable
 * state, and stopping uses it to unsubscribe.
 */
package com.renratro.diag.hardware.gps;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Result;

/**
 * Android provided virtual GPS hardware
 *
 * Existence checks always report true; the power state follows the GPS provider.
 */
@SuppressLint("MissingPermission")
class AndroidGpsHardware implements GpsHardware {

    @NonNull
    private final LocationManager locationManager;

    @Nullable
    private LocationResultChangeMonitor monitor;

    public AndroidGpsHardware(@NonNull LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public boolean isPoweredOn() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public void startLocationEvents(@NonNull LocationResultChangeListener locationListener) {
        // Stopping first means repeated starts leave at most one monitor registered with the
        // manager.
        stopLocationEvents();
        monitor = new LocationResultChangeMonitor(locationListener);
        try {
            // Asks for updates at least 1000 ms apart and only after a move of at least 1 metre.
            // The null looper makes callbacks use the calling thread's looper.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 1, monitor, null);
        } catch (Exception e) {
            // A refused request reaches the listener as a failed Result rather than as an
            // exception.
            locationListener.newLocationResult(Result.<Location>failure(
                    "Exception caught in requesting location updates: " + e.toString()));
        }
    }

    @Override
    public void stopLocationEvents() {
        if (monitor != null) {
            locationManager.removeUpdates(monitor);
            monitor = null;
        }
    }
}
