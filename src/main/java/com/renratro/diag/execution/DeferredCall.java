/*
 * Runs one of three timeout calls chosen by kind, casting reference to the type that call takes.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

/**
 * Runnable that performs one of several deferred calls, selected by {@code kind}.
 */
public final class DeferredCall implements Runnable {

    public final int kind;
    public final Object reference;

    public DeferredCall(Object ref, int kind) {
        this.kind = kind;
        this.reference = ref;
    }

    @Override
    public void run() {
        // Kinds 0 and 1 need a reference of the matching type, or the cast throws
        // ClassCastException; any other value, negatives included, takes the default branch.
        switch (kind) {
            case 0:
                AutonomousStrategy.setTimeoutOutcome((OnceAction1) reference);
                break;
            case 1:
                ScannerDiagnostic.reportTimeout((Action1) reference);
                break;
            default:
                ScannerDiagnostic.signalTimeout((ScannerDiagnostic) reference);
        }
    }
}
