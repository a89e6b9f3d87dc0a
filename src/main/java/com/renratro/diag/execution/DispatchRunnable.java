/*
 * The Runnable counterpart of DispatchAction. Kind 0 records the interruption result held in
 * target through the outcome setter held in argument. Kind 1 hands a HandoffStrategy off to its
 * delegate with the result setter. Any other kind checks the scanned value held in argument
 * against the ScannerDiagnostic's predicate.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AutonomousStrategy.runInterrupted((DiagResult) this.target, (OnceAction1) this.argument);
                return;
            case 1:
                HandoffStrategy.handoffDelegate((HandoffStrategy) this.target, (Action1) this.argument);
                return;
            default:
                ScannerDiagnostic.checkValue((ScannerDiagnostic) this.target, this.argument);
        }
    }
}
