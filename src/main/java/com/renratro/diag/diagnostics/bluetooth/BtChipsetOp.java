package com.renratro.diag.diagnostics.bluetooth;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.telephony.Sequence;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.bluetooth.BtHardware;

/**
 * Diagnostic of Bluetooth chipset and driver.
 *
 * The diagnostic selects bluetooth to power-on if it was off,
 * or power-off if it was on to induce a toggle.
 *
 * The expected sequence of state changes for this diagnostic is something like:
 * <ul>
 *     <li>If BT was ON at beginning: (ON) -&gt; OFF -&gt; ON </li>
 *     <li>If BT was OFF at beginning: (OFF) -&gt; ON -&gt; OFF</li>
 * </ul>
 *
 * All state change events are counted, even if not triggered by this diagnostic.
 */
class BtChipsetOp implements InterruptibleDiagnostic {
    @NonNull private final BtHardware hardware;

    public BtChipsetOp(@NonNull BtHardware hardware) {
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
                // -1 means no Bluetooth hardware, 1 means the pattern was seen, and 0 means an
                // ERROR event.
                sendResult(scheduler, action, -1);
                return;
            }
            // The monitor is registered before the first toggle so that its state change is not
            // missed.
            setupMonitor(scheduler, action);
            hardware.togglePower();
        };
    }

    private void setupMonitor(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> action) {
        // The pattern depends on the state before toggling. If power was on the pattern is OFF
        // then ON, and if it was off the pattern is ON then OFF.
        Sequence<BtHardware.BtState> targetPattern = targetPattern(hardware.isPoweredOn());
        // The buffer holds as many states as the pattern has, two here, and is compared against
        // the pattern after each ON or OFF.
        Sequence.Fifo<BtHardware.BtState> observedStates = new Sequence.Fifo<>(targetPattern.size());

        hardware.startPowerEvents(state -> {
            if (state == BtHardware.BtState.OFF || state == BtHardware.BtState.ON) {
                observedStates.add(state);

                if (observedStates.equals(targetPattern)) {
                    sendResult(scheduler, action, 1);
                } else {
                    // Any ON or OFF that does not complete the pattern toggles power again. For
                    // example, starting on: OFF is seen and power is toggled, then ON is seen, and
                    // [OFF, ON] matches.
                    hardware.togglePower();
                }
            } else if (state == BtHardware.BtState.ERROR) {
                sendResult(scheduler, action, 0);
            }
        });
    }

    /**
     * Runs the callback on the scheduler, then stops power events so no later state is handled.
     */
    private void sendResult(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> action, int resultCode) {
        scheduler.schedule(() -> {
            action.execute(new DiagResult(resultCode));
            stop();
        });
    }

    private Sequence<BtHardware.BtState> targetPattern(boolean currentStateOn) {
        return currentStateOn
                ? new Sequence<>(BtHardware.BtState.OFF, BtHardware.BtState.ON)
                : new Sequence<>(BtHardware.BtState.ON, BtHardware.BtState.OFF);
    }
}
