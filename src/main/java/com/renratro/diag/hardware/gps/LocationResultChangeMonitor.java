/*
 * Adapts platform LocationListener callbacks into one stream of Result<Location> values for a
 * GpsHardware listener. New fixes become successes. A null fix, or the GPS provider being
 * disabled, becomes a failure with a message. Status changes and provider enabling are ignored.
 */
package com.renratro.diag.hardware.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renratro.diag.engine.util.Result;

class LocationResultChangeMonitor implements LocationListener {

    private final GpsHardware.LocationResultChangeListener listener;

    public LocationResultChangeMonitor(GpsHardware.LocationResultChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is reported as a failure rather than dropped, so the listener hears
        // about every update callback.
        if (location != null) {
            listener.newLocationResult(Result.success(location));
        } else {
            listener.newLocationResult(Result.<Location>failure("Location returned is null"));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only the GPS provider being disabled is reported; other providers turning off produce
        // nothing.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            listener.newLocationResult(Result.<Location>failure("GPS_PROVIDER is disabled"));
        }
    }
}
