/*
 * Reports nearby Bluetooth devices to a caller's action on a given Scheduler, one Result per
 * device found. startScan wraps the action so every outcome is posted through the scheduler. It
 * then fails at once when there is no hardware, starts discovery when power is on, or asks the
 * hardware to power on and waits for a state event before scanning. Failures carry fixed string
 * keys, and found devices carry their name or address. The public static methods let
 * ListenerBridge and other classes reach the private helpers.
 */
package com.renratro.diag.hardware.bluetooth;

import androidx.annotation.NonNull;

import app.diag.tasks.DispatchAction;

import com.renratro.diag.deviceinfo.DeviceScanner;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;

public class BtDeviceScanner implements DeviceScanner<Result<String>> {

    /**
     * Constant failures shared by every scan, so each failure outcome reuses one Result instance.
     */
    private static final Result<String> HARDWARE_NOT_FOUND = Result.failure("hardwareNotFound");
    private static final Result<String> CANNOT_TURN_BLUETOOTH_ON = Result.failure("cannotTurnBluetoothOn");
    private static final Result<String> CANNOT_START_SCAN = Result.failure("cannotStartScan");

    @NonNull private final BtHardware hardware;

    public BtDeviceScanner(@NonNull BtHardware hardware) {
        this.hardware = hardware;
    }

    public static void deliverDevice(Action1 action, BtDevice device) {
        sendDeviceName(action, device);
    }

    public static void deliverResult(Action1 action, Result result) {
        notifyResult(action, result);
    }

    public static void deliverPowerState(Action1 action, BtHardware.BtState state) {
        notifyPowerState(action, state);
    }

    public static void scheduleResult(Scheduler scheduler, Action1 action, Result result) {
        postResult(scheduler, action, result);
    }

    /**
     * isPoweredOn must not be null, since continueScanAfterPower unboxes it in its if test.
     */
    public static void resumeAfterPower(BtDeviceScanner scanner, Action1 callback, Boolean isPoweredOn) {
        scanner.continueScanAfterPower(callback, isPoweredOn);
    }

    private static void postResult(Scheduler scheduler, Action1<Result<String>> action, Result<String> name) {
        scheduler.schedule(() -> notifyResult(action, name));
    }

    private static void notifyResult(Action1<Result<String>> action, Result<String> argument) {
        action.execute(argument);
    }

    private void continueScanAfterPower(Action1<Result<String>> action, Boolean isPoweredOn) {
        // Reached after a power event: true starts discovery with the same callback, false reports
        // cannotTurnBluetoothOn.
        if (isPoweredOn) {
            startScanning(action);
        } else {
            action.execute(CANNOT_TURN_BLUETOOTH_ON);
        }
    }

    private static void sendDeviceName(Action1<Result<String>> action, BtDevice device) {
        action.execute(Result.success(device.getNameOrAddress()));
    }

    private static void notifyPowerState(Action1<Boolean> action, BtHardware.BtState state) {
        // OFF and any other state produce no call, so a pending wait goes on until ON or ERROR
        // arrives.
        if (state == BtHardware.BtState.ON) {
            action.execute(true);
        } else if (state == BtHardware.BtState.ERROR) {
            action.execute(false);
        }
    }

    private void startScanning(@NonNull final Action1<Result<String>> action) {
        // Each device found becomes one success Result holding its name, or its address when it
        // has no name.
        boolean success = hardware.startDeviceDiscoveryEvents(device -> sendDeviceName(action, device));
        // A failed start yields a single cannotStartScan result.
        if (!success) {
            action.execute(CANNOT_START_SCAN);
        }
    }

    @Override
    public void startScan(@NonNull final Scheduler scheduler, @NonNull final Action1<Result<String>> action) {
        // Wrapping here routes every outcome, including an immediate hardwareNotFound, through
        // scheduler rather than running it on the caller's thread.
        Action1<Result<String>> callback = result -> postResult(scheduler, action, result);
        if (!hardware.exists()) {
            callback.execute(HARDWARE_NOT_FOUND);
        } else if (hardware.isPoweredOn()) {
            startScanning(callback);
        } else {
            Action1<Boolean> onPowerChange = new DispatchAction(this, callback, 3);
            tryTurningPowerOn(onPowerChange);
        }
    }

    private void tryTurningPowerOn(Action1<Boolean> action) {
        // Registers for state changes before toggling, so the resulting broadcast is not missed.
        // Power is known to be off here, so the toggle requests power on.
        // The first ON or ERROR ends the wait, so the power events stop before the result goes on.
        hardware.startPowerEvents(state -> notifyPowerState(isPoweredOn -> {
            hardware.stopPowerEvents();
            action.execute(isPoweredOn);
        }, state));
        hardware.togglePower();
    }

    @Override
    public void stopScan() {
        // Also stops the power events of a scan still waiting for tryTurningPowerOn.
        hardware.stopPowerEvents();
        hardware.stopDeviceDiscoveryEvents();
    }
}
