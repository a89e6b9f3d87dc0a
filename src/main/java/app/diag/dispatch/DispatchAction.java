package app.diag.dispatch;

import common.ErrorContext;

import android.os.Handler;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.wifi.WifiNetworkScanner;
import com.renratro.diag.hardware.wifi.WifiScanner;

/**
 * One callback type serves several unrelated call sites; kind selects the branch and fixes how
 * first, second and third must be typed, so a mismatch fails only as a ClassCastException when
 * execute runs.
 */
public final class DispatchAction implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixed to kind 1, so the scheduler, action and error context line up with the casts in that
     * branch.
     */
    public DispatchAction(Scheduler scheduler, Action1 action, ErrorContext errorContext) {
        this.kind = 1;
        this.first = scheduler;
        this.second = action;
        this.third = errorContext;
    }

    /**
     * Takes second before first; callers must pass arguments in this order or the casts in execute
     * will fail.
     */
    public DispatchAction(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override // com.renratro.diag.engine.util.Action1
    public final void execute(Object obj) {
        switch (this.kind) {
            case 0:
                DiagnosticExecutionStrategy target = (DiagnosticExecutionStrategy) obj;
                DiagEngine.forwardRunTestOnMain(
                        (DiagEngine) this.second,
                        (Scheduler) this.first,
                        (String) this.third,
                        target
                );
                return;
            case 1:
                // The error is not handled here but wrapped in a ScheduledCallback and handed to
                // the scheduler, so the action runs wherever that scheduler runs its work.
                RuntimeException exception = (RuntimeException) obj;
                ScheduledCallback runnable = new ScheduledCallback(
                        (Action1) this.second,
                        (ErrorContext) this.third,
                        exception,
                        9
                );
                ((Scheduler) this.first).schedule(runnable);
                return;
            // Kinds 2 and 3 share a layout: the scanner goes in second and the two actions go in
            // first and third.
            case 2:
                Boolean resolved = (Boolean) obj;
                WifiNetworkScanner.handleScanStarted(
                        (WifiNetworkScanner) this.second,
                        (Action1) this.first,
                        (Action1) this.third,
                        resolved
                );
                return;
            case 3:
                Boolean resolved2 = (Boolean) obj;
                WifiScanner.handleScanStarted(
                        (WifiScanner) this.second,
                        (Action1) this.first,
                        (Action1) this.third,
                        resolved2
                );
                return;
            // Every kind above 3, and any negative kind, lands here and expects a Handler, a
            // Runnable and an Action1.
            default:
                RuntimeException error = (RuntimeException) obj;
                WifiInfo.handleError(
                        (Handler) this.second,
                        (Runnable) this.first,
                        (Action1) this.third,
                        error
                );
                return;
        }
    }
}
