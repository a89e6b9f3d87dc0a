package app.diag.dispatch;

// DispatchAction's kinds other than 0, kept out of the build: nothing constructs them, and they need
// a common.ErrorContext and a ScheduledCallback, WifiNetworkScanner/WifiScanner.handleScanStarted and
// WifiInfo.handleError, which exist nowhere. Kind 0 (the engine's strategy) is built.

import common.ErrorContext;

import android.os.Handler;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.wifi.WifiNetworkScanner;
import com.renratro.diag.hardware.wifi.WifiScanner;

public final class DispatchActionLeftover implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixed to kind 1, so the scheduler, action and error context line up with the casts in that
     * branch.
     */
    public DispatchActionLeftover(Scheduler scheduler, Action1 action, ErrorContext errorContext) {
        this.kind = 1;
        this.first = scheduler;
        this.second = action;
        this.third = errorContext;
    }

    public DispatchActionLeftover(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override // com.renratro.diag.engine.util.Action1
    public final void execute(Object obj) {
        switch (this.kind) {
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
