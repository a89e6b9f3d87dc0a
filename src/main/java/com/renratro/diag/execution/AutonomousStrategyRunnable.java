/*
 * A scheduled task that forwards to an AutonomousStrategy's delegate. Kind 0 reports a timeout
 * with action as the result setter, and any other kind (notifyStart uses 1) reports the start with
 * action as the interruption setter.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.util.Action1;

public final class AutonomousStrategyRunnable implements Runnable {
    public final int kind;
    public final AutonomousStrategy strategy;
    public final Action1 action;

    public AutonomousStrategyRunnable(AutonomousStrategy strategy, Action1 action, int kind) {
        this.kind = kind;
        this.strategy = strategy;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AutonomousStrategy.dispatchTimeout(this.strategy, action);
                return;
            default:
                AutonomousStrategy.dispatchStart(this.strategy, action);
                return;
        }
    }
}
