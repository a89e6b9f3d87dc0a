/*
 * A task posted on a Scheduler that carries one of two AutonomousStrategy continuations, chosen by
 * kind. Kind 0 hands a finished DiagResult held in value to the strategy's delegate. Any other
 * kind (onOutcome uses 1) runs the timeout path with the Scheduler held in value, so the type of
 * value depends on kind.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

public final class AutonomousCompletionRunnable implements Runnable {
    public final int kind;
    public final AutonomousStrategy strategy;
    public final Action1 action;
    public final Object value;

    public AutonomousCompletionRunnable(AutonomousStrategy strategy, Object value, Action1 action, int kind) {
        this.kind = kind;
        this.strategy = strategy;
        this.value = value;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AutonomousStrategy.dispatchCompletionDelegate(this.strategy, (DiagResult) this.value, action);
                return;
            default:
                AutonomousStrategy.runTimeout(this.strategy, action, (Scheduler) this.value);
        }
    }
}
