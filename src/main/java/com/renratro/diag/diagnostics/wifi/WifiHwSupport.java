/*
 * Checks that the Wi-Fi hardware can be switched on, and turns the radio back off when it had to
 * turn it on. handleStart reports -1 when no hardware exists and 1 at once when the radio is
 * already on. Otherwise it registers a power-event callback and then toggles power. The callback
 * reports 1 on ON and 0 on ERROR. Each result is scheduled on the executor with selector 1, and
 * handleSendResult passes it to onDone and unregisters the power events.
 */
package com.renratro.diag.diagnostics.wifi;

import app.diag.tasks.DispatchAction;
import app.diag.tasks.DispatchTask;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.wifi.WifiHardware;

public class WifiHwSupport implements InterruptibleDiagnostic {

    @NonNull
    private final WifiHardware hardware;

    public WifiHwSupport(@NonNull WifiHardware hardware) {
        this.hardware = hardware;
    }

    @Override
    @NonNull
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> onDone) {
        // Selector 1 here matches the one sendResult passes with each scheduled result.
        return new DispatchAction(this, onDone, 1);
    }

    @Override
    public void stop() {
        hardware.stopPowerEvents();
    }

    private void handleSendResult(Action1<DiagResult> onDone, int result) {
        onDone.execute(new DiagResult(result));
        stop();
    }

    private void handleStart(Action1<DiagResult> onDone, Scheduler executor) {
        if (!hardware.exists()) {
            sendResult(executor, onDone, -1);
            return;
        }
        // A radio that is already on counts as success without any toggle, so it is left as found.
        if (hardware.isPoweredOn()) {
            sendResult(executor, onDone, 1);
            return;
        }
        // The callback is registered before toggling so that the ON report caused by the toggle
        // can reach handlePowerState.
        setupMonitor(executor, onDone);
        hardware.togglePower();
    }

    private void setupMonitor(@NonNull Scheduler executor,
                              @NonNull Action1<DiagResult> onDone) {
        hardware.startPowerEvents(state -> handlePowerState(executor, onDone, state));
    }

    private void handlePowerState(Scheduler executor,
                                  Action1<DiagResult> onDone,
                                  WifiHardware.WifiState state) {
        // OFF reports fall through both branches, so the run keeps waiting until ON or ERROR
        // arrives.
        if (state == WifiHardware.WifiState.ON) {
            // Power came on, so switch it back off before reporting success
            hardware.togglePower();
            sendResult(executor, onDone, 1);
        } else if (state == WifiHardware.WifiState.ERROR) {
            sendResult(executor, onDone, 0);
        }
    }

    private void sendResult(@NonNull Scheduler executor,
                            @NonNull Action1<DiagResult> onDone,
                            int result) {
        executor.schedule(new DispatchTask(this, onDone, result, 1));
    }

    /**
     * These are public static bridges to the private handlers, and they take the instance as their
     * first argument.
     */
    public static void forwardPowerState(WifiHwSupport support, Scheduler executor,
                                         Action1<DiagResult> onDone, WifiHardware.WifiState state) {
        support.handlePowerState(executor, onDone, state);
    }

    public static void forwardSendResult(WifiHwSupport support, Action1<DiagResult> onDone, int result) {
        support.handleSendResult(onDone, result);
    }

    public static void forwardStart(WifiHwSupport support, Action1<DiagResult> onDone, Scheduler executor) {
        support.handleStart(onDone, executor);
    }

}
