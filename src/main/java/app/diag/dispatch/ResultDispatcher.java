package app.diag.dispatch;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * The sentinel picks the branch: 0 forwards a DiagResult to the engine. The branch for any other
 * value (a Result to WifiInfo) is in the kept-out ResultDispatcherLeftover.
 */
public final class ResultDispatcher implements Action1 {
    public final int sentinel;
    public final Object p0;
    public final Object p1;
    public final Object p2;
    public final Object p3;

    /**
     * p0 to p3 have no fixed types; they must match the casts of the branch the sentinel picks, or
     * execute throws ClassCastException.
     */
    public ResultDispatcher(Object p0, Object p1, Object p2, Object p3, int sentinel) {
        this.sentinel = sentinel;
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    @Override
    public final void execute(Object arg) {
        switch (this.sentinel) {
            case 0:
                DiagResult result = (DiagResult) arg;
                DiagEngine.forwardRunTestResult(
                        (DiagEngine) this.p0,
                        (DiagnosticExecutionStrategy) this.p1,
                        (Scheduler) this.p2,
                        (String) this.p3,
                        result);
                break;
        }
    }
}
