package app.diag.dispatch;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * One callback type serves several unrelated call sites; kind selects the branch and fixes how
 * first, second and third must be typed, so a mismatch fails only as a ClassCastException when
 * execute runs. Kinds other than 0 are in the kept-out DispatchActionLeftover.
 */
public final class DispatchAction implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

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
        }
    }
}
