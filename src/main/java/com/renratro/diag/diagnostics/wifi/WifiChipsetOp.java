/*
 * Tests the Wi-Fi chipset by driving the radio through a power cycle that ends in the state it
 * started in. start returns an action built from this object, onDone and selector 0, and the
 * public static forward methods are how code outside the class reaches the private start,
 * power-state and result handlers. handleStart reports -1 when no hardware exists. Otherwise it
 * picks a two-state target from the current power state and registers a power-event callback that
 * shares a FIFO of observed states with handlePowerState. Each result is scheduled on the
 * executor, and handleSendResult passes it to onDone and then unregisters the power events.
 */
package com.renratro.diag.diagnostics.wifi;

import app.diag.tasks.DispatchAction;
import app.diag.tasks.DispatchTask;
import app.diag.tasks.WifiStateCallback;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.telephony.Sequence;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.wifi.WifiHardware;

public class WifiChipsetOp implements InterruptibleDiagnostic {

    @NonNull
    private final WifiHardware hardware;

    public WifiChipsetOp(@NonNull WifiHardware hardware) {
        this.hardware = hardware;
    }

    @Override
    @NonNull
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> onDone) {
        // Selector 0 here matches the one sendResult passes with every scheduled result.
        return new DispatchAction(this, onDone, 0);
    }

    @Override
    public void stop() {
        // Unregisters the callback registered in setupMonitor, and runs after each delivered
        // result.
        hardware.stopPowerEvents();
    }

    /**
     * Result codes: -1 means no Wi-Fi hardware, 1 means the target sequence was observed, and 0
     * means the hardware reported ERROR.
     */
    private void handleSendResult(Action1<DiagResult> onDone, int result) {
        onDone.execute(new DiagResult(result));
        stop();
    }

    private void handleStart(Action1<DiagResult> onDone, Scheduler executor) {
        // Absent hardware ends the run with -1 before any power-event callback is registered.
        if (!hardware.exists()) {
            sendResult(executor, onDone, -1);
            return;
        }
        setupMonitor(executor, onDone);
    }

    private void setupMonitor(@NonNull final Scheduler executor,
                              @NonNull final Action1<DiagResult> onDone) {
        // The target is fixed from the power state at this moment, so its last element is always
        // the state the radio started in.
        Sequence<WifiHardware.WifiState> target = targetPattern(hardware.isPoweredOn());

        // The FIFO is sized to the target length, which is two, and is compared against the target
        // after each OFF or ON report.
        final Sequence.Fifo<WifiHardware.WifiState> sequence =
                new Sequence.Fifo<>(target.size());
        hardware.startPowerEvents(new WifiStateCallback(this, sequence, target, executor, onDone));
    }

    private void sendResult(@NonNull Scheduler executor,
                            @NonNull Action1<DiagResult> onDone,
                            int result) {
        // The result goes through the executor rather than straight to onDone.
        executor.schedule(new DispatchTask(this, onDone, result, 0));
    }

    /**
     * Example: a radio that is on at start gets the target OFF then ON, and one that is off gets
     * ON then OFF.
     */
    @NonNull
    private Sequence<WifiHardware.WifiState> targetPattern(boolean initialWasPoweredOn) {
        if (initialWasPoweredOn) {
            return new Sequence<>(new WifiHardware.WifiState[]{WifiHardware.WifiState.OFF, WifiHardware.WifiState.ON});
        } else {
            return new Sequence<>(new WifiHardware.WifiState[]{WifiHardware.WifiState.ON, WifiHardware.WifiState.OFF});
        }
    }

    private void handlePowerState(Sequence.Fifo<WifiHardware.WifiState> sequence,
                                  Sequence<WifiHardware.WifiState> target,
                                  Scheduler executor,
                                  Action1<DiagResult> onDone,
                                  WifiHardware.WifiState state) {
        // Only OFF and ON are recorded, ERROR fails the run with 0, and any other state is ignored
        // without toggling.
        if (state == WifiHardware.WifiState.OFF || state == WifiHardware.WifiState.ON) {
            sequence.add(state);
            // A match ends the run with 1. A mismatch toggles power so the next report can
            // continue the sequence, and that report is checked the same way.
            if (sequence.equals(target)) {
                sendResult(executor, onDone, 1);
            } else {
                hardware.togglePower();
            }
        } else if (state == WifiHardware.WifiState.ERROR) {
            sendResult(executor, onDone, 0);
        }
    }

    /**
     * These are public static bridges to the private handlers, and they take the instance as their
     * first argument.
     */
    public static void forwardStart(WifiChipsetOp op, Action1<DiagResult> onDone, Scheduler executor) {
        op.handleStart(onDone, executor);
    }

    public static void forwardSendResult(WifiChipsetOp op, Action1<DiagResult> onDone, int result) {
        op.handleSendResult(onDone, result);
    }

    public static void forwardPowerState(WifiChipsetOp op,
                                         Sequence.Fifo<WifiHardware.WifiState> sequence,
                                         Sequence<WifiHardware.WifiState> target,
                                         Scheduler executor,
                                         Action1<DiagResult> onDone,
                                         WifiHardware.WifiState state) {
        op.handlePowerState(sequence, target, executor, onDone, state);
    }

}
