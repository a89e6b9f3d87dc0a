package com.renratro.diag.diagnostics.nfc;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.nfc.NfcHardware;

/* Diagnostic takes hardware as a parameter and provides diagnostic functionality therefore diagnostic is instantiated
 * with hardware object
 * If device has NFC hardware the test finishes with status 1, otherwise with status -1
 */
public class NfcHwSupport implements InterruptibleDiagnostic {

    @NonNull
    private final NfcHardware hardware;

    public NfcHwSupport(@NonNull NfcHardware hardware) {
        this.hardware = hardware;
    }

    @NonNull @Override
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> reporter) {
        return (scheduler) -> checkHardware(reporter, scheduler);
    }

    /**
     * Only checks presence. Whether NFC is enabled does not affect the status.
     */
    private void checkHardware(Action1<DiagResult> reporter, Scheduler scheduler) {
        if (!hardware.exists()) {
           sendResult(scheduler, reporter, -1);
           return;
        }

        sendResult(scheduler, reporter, 1);
    }

    /**
     * Runs on the scheduler even though the result is known at once, so listeners are always
     * called in the same context as the other diagnostics.
     */
    private void sendResult(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> listener, int status) {
        // Delivers the result through the scheduler.
        scheduler.schedule(() -> reportResult(listener, status));
    }

    private static void reportResult(Action1<DiagResult> reporter, int status){
        reporter.execute(new DiagResult(status));
    }

    /**
     * Nothing is registered, so there is nothing to release.
     */
    @Override
    public void stop() {
        // No-op
    }
}
