/*
 * An Action1 that feeds AutonomousStrategy, with kind set by which constructor is used. Kind 0 is
 * the outcome handler that beginRun wraps in OnceAction1, and it routes an Outcome to
 * handleOutcome. Kind 1 receives a settled DiagResult from Outcome.ifSettled and routes it to
 * dispatchCompletion.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

public final class AutonomousResultHandler implements Action1 {
    public final int kind;
    public final AutonomousStrategy strategy;
    public final Scheduler scheduler;
    public final Action1 action;

    /**
     * This argument order gives kind 0, the outcome handler.
     */
    public AutonomousResultHandler(AutonomousStrategy strategy, Action1 action, Scheduler scheduler) {
        this.kind = 0;
        this.strategy = strategy;
        this.action = action;
        this.scheduler = scheduler;
    }

    /**
     * This argument order gives kind 1, the settled-result handler.
     */
    public AutonomousResultHandler(AutonomousStrategy strategy, Scheduler scheduler, Action1 action) {
        this.kind = 1;
        this.strategy = strategy;
        this.scheduler = scheduler;
        this.action = action;
    }

    @Override
    public final void execute(Object arg) {
        switch (this.kind) {
            case 0:
                Outcome outcome = (Outcome) arg;
                AutonomousStrategy.handleOutcome(this.strategy, action, scheduler, outcome);
                return;
            default:
                DiagResult result = (DiagResult) arg;
                AutonomousStrategy.dispatchCompletion(this.strategy, scheduler, action, result);
        }
    }
}
