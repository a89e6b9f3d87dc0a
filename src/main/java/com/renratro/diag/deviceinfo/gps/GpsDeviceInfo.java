package com.renratro.diag.deviceinfo.gps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.renratro.diag.engine.util.Result;

import java.util.List;

/**
 * Location provider facts from LocationManager.
 */
public final class GpsDeviceInfo {
    private GpsDeviceInfo() {}

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static Result<List<String>> getEnabledLocationProviders(Context context) {
        return Result.success(manager(context).getProviders(true));
    }

    /** Whether the GPS provider is switched on. */
    public static Result<Boolean> getGpsStatus(Context context) {
        return Result.success(manager(context).isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /** Whether the device has a GPS receiver. */
    public static Result<Boolean> getGpsHwSupport(Context context) {
        return Result.success(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
    }
}
