/*
 * A strategy whose run returns a DispatchAction (kind 2); given a scheduler, that action posts a
 * DispatchRunnable (kind 1). When the task runs, the delegate receives the test name and setResult
 * wrapped in OnceAction1 and OnceActionAdapter. The strategy never calls setResult itself, so the
 * result comes back only through the delegate.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;

import app.diag.dispatch.OnceActionAdapter;

import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

/**
 * Execution of a diagnostic that is handed off to another code path for completion.
 */
class HandoffStrategy implements DiagnosticExecutionStrategy {

    @NonNull
    private final String test;
    @NonNull
    private final HandoffStrategyDelegate delegate;

    public HandoffStrategy(@NonNull final String test, @NonNull final HandoffStrategyDelegate delegate) {
        this.test = test;
        this.delegate = delegate;
    }

    public static void scheduleHandoff(HandoffStrategy strategy, Action1 setResult, Scheduler scheduler) {
        strategy.postHandoff(setResult, scheduler);
    }

    public static void handoffDelegate(HandoffStrategy strategy, Action1 setResult) {
        strategy.handOff(setResult);
    }

    /**
     * The delegate gets the wrapped setter, not the raw setResult.
     */
    private void handOff(Action1 setResult) {
        OnceAction1 setResultOnce = OnceAction1.from(setResult);
        delegate.handoff(test, new OnceActionAdapter(setResultOnce, 1));
    }

    private void postHandoff(Action1 setResult, Scheduler scheduler) {
        // The handoff runs as a separate task on the caller's scheduler.
        scheduler.schedule(new DispatchRunnable(1, this, setResult));
    }

    @NonNull
    @Override
    public Action1<Scheduler> run(
            final Action1<DiagResult> setResult
    ) {
        return new DispatchAction(2, this, setResult);
    }

    /**
     * Empty: this strategy starts no work of its own that could be stopped.
     */
    @Override
    public void shutDown() {

    }
}
