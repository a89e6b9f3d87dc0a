/*
 * Chooses a GpsHardware for the device. It returns the Android-backed one when the location
 * service offers a GPS provider, and otherwise NoGpsHardware.
 */
package com.renratro.diag.hardware.gps;

import android.content.Context;
import android.location.LocationManager;

public abstract class GpsHardwareFactory {

    public static GpsHardware create(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // All three checks must pass: the service is present, GPS is listed among all providers,
        // and its provider object is non-null. If any check fails, the code falls back to
        // NoGpsHardware.
        if (locationManager != null
                && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
        {
            return new AndroidGpsHardware(locationManager);
        } else {
            return new NoGpsHardware();
        }
    }
}
