/*
 * Reads the device's wifi state into a WifiSettings result and runs a time-limited scan for nearby
 * networks. getWifiInfo needs a WifiManager with connection info, and isWifiConnected takes its
 * answer from ConnectivityManager. For a scan, getAvailableWifiNetworks returns an action that
 * does nothing until it is run with a Context. It then starts a WifiNetworkScanner and adds each
 * network found to a shared list. A timeout posted on a main-looper Handler stops the scanner and
 * reports the list, while a scan failure cancels that timeout and reports the error.
 */
package com.renratro.diag.deviceinfo.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.SchedulerProvider;
import com.renratro.diag.hardware.wifi.WifiHardware;
import com.renratro.diag.hardware.wifi.WifiHardwareFactory;
import com.renratro.diag.hardware.wifi.WifiNetwork;
import com.renratro.diag.hardware.wifi.WifiNetworkScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes vital information about the device's current wifi state
 */
@SuppressLint("MissingPermission")
public class WifiInfo {

    /**
     * Returns a failure when the service or its connection info is missing. Otherwise it fills all
     * three fields, and the connected flag comes from ConnectivityManager rather than WifiManager.
     */
    public static Result<WifiSettings> getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return Result.failure("Wifi adapter not found");
        }

        WifiSettings settings = new WifiSettings();
        settings.state = wifiManager.getWifiState();
        settings.enabled = wifiManager.isWifiEnabled();
        settings.connected = isWifiConnected(context);

        return Result.success(settings);
    }

    /**
     * The timeout and callback are captured here, and no hardware is touched until the returned
     * action is executed.
     */
    public static Action1<Context> getAvailableWifiNetworks(@NonNull final Interval timeout, final Action1<Result<List<WifiNetwork>>> action) {
        return context -> scanWifiNetworks(action, timeout, context);
    }
    private static void scanWifiNetworks(Action1<Result<List<WifiNetwork>>> action, Interval timeout, Context context) {
        WifiHardware hardware = WifiHardwareFactory.create(context);
        // When there is no hardware, the failure is reported at once and neither a scan nor a
        // timeout is started.
        if (!hardware.exists()) {
            action.execute(Result.failure("Wifi hardware not found"));
            return;
        }

        final WifiNetworkScanner wifiScanner = new WifiNetworkScanner(hardware);
        final ArrayList<WifiNetwork> networkList = new ArrayList<>();
        // The Handler is bound to the main looper, so the timeout runs on the main thread
        // whichever thread ran the action.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Reports what was collected so far once the scan interval has elapsed
        final Runnable timeoutTask = () -> stopScanAndReport(wifiScanner, action, networkList);

        // Each network found is appended to networkList. A failure cancels the pending timeout
        // and passes the error on instead.
        wifiScanner.startScan(SchedulerProvider.getMainScheduler(), result -> handleScanResult(networkList, handler, timeoutTask, action, result));
        // The delay is the whole scan window. For example, with a 5000 ms interval, only the
        // networks added in those 5 seconds are reported.
        handler.postDelayed(timeoutTask, timeout.milliseconds());
    }
    /**
     * Removing the pending timeout stops it from later reporting a success after this failure has
     * already been delivered.
     */
    private static void abortScanTimeout(Handler handler, Runnable timeoutTask, Action1<Result<List<WifiNetwork>>> action, RuntimeException e) {
        handler.removeCallbacks(timeoutTask);
        action.execute(Result.failure(e));
    }
    /**
     * The scanner is stopped before the list is delivered. If nothing was found, an empty list is
     * still reported as a success.
     */
    private static void stopScanAndReport(WifiNetworkScanner wifiScanner, Action1<Result<List<WifiNetwork>>> action, ArrayList<WifiNetwork> networkList) {
        wifiScanner.stopScan();
        action.execute(Result.success(networkList));
    }
    private static void handleScanResult(ArrayList<WifiNetwork> networkList, Handler handler, Runnable timeoutTask, Action1<Result<List<WifiNetwork>>> action, Result<WifiNetwork> result) {
        result
                .onSuccess(network -> {
                    networkList.add(network);
                })
                .onFailure(error -> abortScanTimeout(handler, timeoutTask, action, error));
    }

    /**
     * Returns false when the service or the wifi NetworkInfo is absent. The CONNECTING state
     * counts as connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = networkInfo != null ? networkInfo.getState() : null;

            return wifi != null && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING);
        }
        return false;
    }
}
