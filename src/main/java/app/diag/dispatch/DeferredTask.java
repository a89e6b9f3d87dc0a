package app.diag.dispatch;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.execution.Scheduler;

// Runs one of several deferred operations, selected by kind. Kinds 1 and 2 (Crashlytics and
// datatransport internals) are in the kept-out DeferredTaskLibrary, kinds 3 to 6 and the default in
// the kept-out DeferredTaskLeftover.
public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object field1;
    public final Object field2;
    public final Object field3;
    public final Object field4;

    public DeferredTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.field1 = first;
        this.field2 = second;
        this.field3 = third;
        this.field4 = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DiagEngine.forwardRunTestDirect((DiagEngine) this.field1, (Scheduler) this.field2, (String) this.field3,
                        (DiagnosticExecutionStrategy) this.field4);
                return;
        }
    }
}
