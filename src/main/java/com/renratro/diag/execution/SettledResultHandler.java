/*
 * The callback that beginRun gives to the diagnostic; a DiagResult passed to it becomes a settled
 * Outcome through the shared outcome setter.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

public final class SettledResultHandler implements Action1 {
    public final OnceAction1 action;

    public SettledResultHandler(OnceAction1 action) {
        this.action = action;
    }

    @Override
    public final void execute(Object arg) {
        AutonomousStrategy.runSettled((DiagResult) arg, action);
    }
}
