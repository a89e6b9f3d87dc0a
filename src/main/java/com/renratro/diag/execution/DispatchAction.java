/*
 * A single Action1 class that serves several strategies and ScannerDiagnostic; kind picks which
 * static bridge to call and how target, argument and the runtime argument are cast. Kinds 0, 2 and
 * 3 are returned from the run methods of AutonomousStrategy, HandoffStrategy and
 * HardcodedStrategy, and each is executed with a Scheduler. Kind 1 is AutonomousStrategy's
 * interruption setter and takes a DiagResult. Kind 4 takes a ScannerOutcome. If kind does not
 * match the stored objects, execute fails with ClassCastException.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

public final class DispatchAction implements Action1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void execute(Object arg) {
        switch (this.kind) {
            case 0:
                Scheduler scheduler = (Scheduler) arg;
                AutonomousStrategy.startRun((AutonomousStrategy) this.target, (Action1) this.argument, scheduler);
                return;
            case 1:
                DiagResult result = (DiagResult) arg;
                AutonomousStrategy.scheduleSettled((Scheduler) this.target, (OnceAction1) this.argument, result);
                return;
            case 2:
                Scheduler handoffScheduler = (Scheduler) arg;
                HandoffStrategy.scheduleHandoff((HandoffStrategy) this.target, (Action1) this.argument, handoffScheduler);
                return;
            case 3:
                Scheduler hardcodedScheduler = (Scheduler) arg;
                HardcodedStrategy.executeResult((HardcodedStrategy) this.target, (Action1) this.argument, hardcodedScheduler);
                return;
            case 4:
                ScannerOutcome outcome = (ScannerOutcome) arg;
                ScannerDiagnostic.finishScan((ScannerDiagnostic) this.target, (Action1) this.argument, outcome);
                return;
            // Kind 5 from startScan: the scanner calls this with each value, and the value is
            // posted to the Scheduler stored as argument.
            default:
                ScannerDiagnostic.scheduleCheck((ScannerDiagnostic) this.target, (Scheduler) this.argument, arg);
        }
    }
}
