/*
 * Runs a Wi-Fi scan on a scheduler: it checks that hardware exists, turns Wi-Fi on if it is off by
 * toggling power and waiting for an ON or ERROR state, then starts discovery and reports each
 * found network as a success Result. Failures arrive as fixed failure Results, and stopScan
 * unregisters both the power and discovery listeners.
 */
package com.renratro.diag.hardware.wifi;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.renratro.diag.deviceinfo.DeviceScanner;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;

@SuppressLint("MissingPermission")
public class WifiNetworkScanner implements DeviceScanner<Result<WifiNetwork>> {
    private static final Result<WifiNetwork> HARDWARE_NOT_FOUND = Result.failure("hardwareNotFound");
    private static final Result<WifiNetwork> CANNOT_TURN_WIFI_ON = Result.failure("cannotTurnWifiOn");
    private static final Result<WifiNetwork> CANNOT_START_SCAN = Result.failure("cannotStartScan");

    @NonNull
    private final WifiHardware hardware;

    public WifiNetworkScanner(@NonNull WifiHardware hardware) {
        this.hardware = hardware;
    }

    @Override
    public void startScan(@NonNull Scheduler scheduler, @NonNull Action1<Result<WifiNetwork>> callback) {

        // Delivers every result through the scheduler
        Action1<Result<WifiNetwork>> listener = result -> scheduler.schedule(() -> reportResult(callback, result));
        // checkAndScan takes the rescheduling wrapper first and the raw callback second, so inside
        // it "callback" is the wrapper and "listener" the raw callback.
        scheduler.schedule(() -> checkAndScan(listener, callback));
    }

    @Override
    public void stopScan() {
        hardware.stopPowerEvents();
        hardware.stopNetworkDiscoveryEvents();
    }

    private void checkAndScan(Action1<Result<WifiNetwork>> callback, Action1<Result<WifiNetwork>> listener) {
        // hardwareNotFound goes to the raw callback directly; this code already runs on the
        // scheduler.
        if ( !hardware.exists())
            reportResult(listener, HARDWARE_NOT_FOUND);
        else if ( hardware.isPoweredOn()) {
            startScanning(callback);
        } else {
            // An ERROR power state leads to cannotTurnWifiOn, sent to the raw callback without
            // rescheduling.
            tryTurningPowerOn(enabled -> onPowerOnResult(callback, listener, enabled));
        }
    }

    private void startScanning(@NonNull Action1<Result<WifiNetwork>> listener) {
        WifiHardware.WifiNetworkFoundListener scanListener = networkFound -> reportNetwork(listener, networkFound);

        // A refused scan reports cannotStartScan through the wrapper, which schedules it.
        if ( !hardware.startNetworkDiscoveryEvents(scanListener) )
            listener.execute(CANNOT_START_SCAN);
    }

    private void onPowerOnResult(Action1<Result<WifiNetwork>> callback, Action1<Result<WifiNetwork>> listener, Boolean success) {
        if (success)
            startScanning(callback);
        else
            listener.execute(CANNOT_TURN_WIFI_ON);
    }

    private void tryTurningPowerOn(Action1<Boolean> listener) {
        // The power listener is registered before togglePower so the resulting state change can
        // reach it; on the first ON or ERROR it removes itself and passes true or false on.
        hardware.startPowerEvents(stateChange -> onPowerStateChanged(enabled -> {
            hardware.stopPowerEvents();
            listener.execute(enabled);
        }, stateChange));
        // Only reached when Wi-Fi is off, so toggling switches it on.
        hardware.togglePower();
    }

    private static void onPowerStateChanged(Action1<Boolean> listener, WifiHardware.WifiState newState) {

        // OFF falls through both checks, so the wait continues until ON or ERROR arrives.
        if (newState == WifiHardware.WifiState.ON)
            reportResult(listener, Boolean.TRUE);
        else if (newState == WifiHardware.WifiState.ERROR)
            reportResult(listener, Boolean.FALSE);
    }

    private static void reportNetwork(Action1<Result<WifiNetwork>> listener, WifiNetwork scanResult) {
        reportResult(listener, Result.success(scanResult));
    }

    private static void reportResult(Action1<Boolean> listener, Boolean result) {
        listener.execute(result);
    }

    private static void reportResult(Action1<Result<WifiNetwork>> listener, Result<WifiNetwork> result) {
        listener.execute(result);
    }
}
