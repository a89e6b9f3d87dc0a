/*
 * Watches a DeviceScanner until a scanned value passes the predicate or the timeout task fires.
 * startScan creates the once-only outcome setter, gives the scanner a callback that posts each
 * value to the scheduler for checking, and queues a DeferredCall after the timeout. The first
 * outcome goes to finish, which stops the scanner and then hands any settled result to setResult;
 * an interruption from stopScan delivers no result.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.deviceinfo.DeviceScanner;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.OnceAction1;

/**
 * Observes a {@link DeviceScanner} and settles with a result once a scanned value
 * matches the predicate, or reports a result when the timeout elapses first.
 */
public class ScannerDiagnostic<Value> {

    @NonNull
    private final DeviceScanner<Value> scanner;
    @NonNull
    private final Interval timeout;
    @NonNull
    private final Function<Value, Boolean> predicate;
    /**
     * Null until startScan runs; stopScan returns early while it is null.
     */
    @Nullable
    private OnceAction1<ScannerOutcome> outcomeSetter;

    public ScannerDiagnostic(
            @NonNull final DeviceScanner<Value> scanner,
            @NonNull final Function<Value, Boolean> predicate,
            @NonNull final Interval timeout
    ) {
        this.scanner = scanner;
        this.timeout = timeout;
        this.predicate = predicate;
    }

    public static void scheduleCheck(ScannerDiagnostic diagnostic, Scheduler scheduler, Object value) {
        diagnostic.postValue(scheduler, value);
    }

    public static void signalTimeout(ScannerDiagnostic diagnostic) {
        diagnostic.timeOut();
    }

    public static void finishScan(ScannerDiagnostic diagnostic, Action1 setResult, ScannerOutcome outcome) {
        diagnostic.finish(setResult, outcome);
    }

    public static void reportTimeout(Action1 setResult) {
        failWithTimeout(setResult);
    }

    public static void checkValue(ScannerDiagnostic diagnostic, Object value) {
        diagnostic.checkScannedValue(value);
    }

    /**
     * A timeout is reported as result code 0.
     */
    private static void failWithTimeout(Action1 setResult) {
        setResult.execute(new DiagResult(0));
    }

    /**
     * Reached only through the outcome setter; the timeout case goes to a DeferredCall on
     * setResult instead of running here.
     */
    private void finish(Action1 setResult, ScannerOutcome outcome) {
        scanner.stopScan();
        outcome.ifInterrupted();
        outcome.ifSettled(setResult);
        outcome.ifTimeout(new DeferredCall(setResult, 1));
    }

    /**
     * The value is posted instead of checked in place, so the predicate runs as a scheduler task
     * rather than inside the scanner's callback.
     */
    private void postValue(Scheduler scheduler, Object value) {
        scheduler.schedule(new DispatchRunnable(2, this, value));
    }

    private void timeOut() {
        outcomeSetter.run(ScannerOutcome.timeout());
    }

    public void startScan(
            @NonNull final Scheduler scheduler,
            @NonNull final Action1<DiagResult> setResult
    ) {
        outcomeSetter = OnceAction1.from(new DispatchAction(4, this, setResult));

        this.scanner.startScan(scheduler, new DispatchAction(5, this, scheduler));

        scheduler.schedule(new DeferredCall(this, 2), timeout);
    }

    public void stopScan() {
        if (outcomeSetter == null) {
            return;
        }
        // The scanner is stopped here as well as in finish, so it stops even when an outcome is
        // already set and this interruption is ignored.
        scanner.stopScan();
        outcomeSetter.run(ScannerOutcome.interrupted());
    }

    /**
     * A value that fails the predicate is ignored and scanning goes on; a passing one settles with
     * result code 1, and the once-only setter drops any later matches.
     */
    private void checkScannedValue(final Value value) {
        if (this.predicate.apply(value)) {
            outcomeSetter.run(ScannerOutcome.settled(new DiagResult(1)));
        }
    }

}
