/*
 * A strategy that always reports the DiagResult given at construction. run returns a
 * DispatchAction (kind 3), and executing it passes that result straight to setResult.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

/**
 * Execution of a diagnostic that is set to a specific result.
 */
class HardcodedStrategy implements DiagnosticExecutionStrategy {

    @NonNull
    private final DiagResult result;

    public HardcodedStrategy(@NonNull final DiagResult result) {
        this.result = result;
    }

    public static void executeResult(HardcodedStrategy strategy, Action1 setResult, Scheduler scheduler) {
        strategy.deliverResult(setResult, scheduler);
    }

    /**
     * The scheduler is unused; the result is delivered at once, on whatever thread executes the
     * action.
     */
    private void deliverResult(Action1 setResult, Scheduler scheduler) {
        setResult.execute(result);
    }

    @NonNull
    @Override
    public Action1<Scheduler> run(Action1<DiagResult> setResult) {
        return new DispatchAction(3, this, setResult);
    }

    /**
     * Empty: there is no running work to stop.
     */
    @Override
    public void shutDown() {

    }
}
