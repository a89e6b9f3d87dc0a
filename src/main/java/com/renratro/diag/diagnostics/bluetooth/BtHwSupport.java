/*
 * Checks whether Bluetooth works and reports a DiagResult code: -1 when no hardware exists, 1 when
 * the radio is already on or turns on after a toggle, and 0 when an ERROR state arrives. Each
 * result goes through the scheduler, which delivers the result and then stops the power events.
 */
package com.renratro.diag.diagnostics.bluetooth;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.bluetooth.BtHardware;

/**
 * Diagnostic of whether the hardware supports Bluetooth.
 * Sends an event on whether Bluetooth is supported.
 */
class BtHwSupport implements InterruptibleDiagnostic {
    @NonNull private final BtHardware hardware;

    public BtHwSupport(@NonNull BtHardware hardware) {
        this.hardware = hardware;
    }

    @Override
    public void stop() {
        hardware.stopPowerEvents();
    }

    @Override
    @NonNull
    public Action1<Scheduler> start(@NonNull final Action1<DiagResult> action) {
        return scheduler -> {
            if (!hardware.exists()) {
                sendResult(scheduler, action, -1);
                return;
            }

            if (hardware.isPoweredOn()) {
                sendResult(scheduler, action, 1);
                return;
            }

            // The listener is registered before the toggle so that an ON event arriving right away
            // is not missed.
            setupMonitor(scheduler, action);
            hardware.togglePower();
        };
    }

    private void setupMonitor(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> action) {
        hardware.startPowerEvents(state -> onPowerStateChanged(scheduler, action, state));
    }

    private void onPowerStateChanged(Scheduler scheduler, Action1<DiagResult> action, BtHardware.BtState state) {
        if (state == BtHardware.BtState.ON) {
            // Toggling again turns the radio back off, returning it to its starting state. The OFF
            // event this produces is ignored, because only ON and ERROR are handled here.
            hardware.togglePower();
            sendResult(scheduler, action, 1);
        } else if (state == BtHardware.BtState.ERROR) {
            sendResult(scheduler, action, 0);
        }
    }

    private void sendResult(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> action, int resultCode) {
        scheduler.schedule(() -> {
            action.execute(new DiagResult(resultCode));
            stop();
        });
    }
}
