package app.diag.tasks;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * The success side of DispatchAction kind 2's run: the Boolean a getter answers is handed on as the
 * diagnostic's result on the scheduler, true passing (1) and false failing (0). Kind 1 is the only
 * one that is built.
 */
public final class ActionListener implements Action1<Boolean> {
   public final Scheduler scheduler;
   public final Action1<DiagResult> action;
   public final int kind;

   public ActionListener(Scheduler scheduler, Action1<DiagResult> action, int kind) {
    this.scheduler = scheduler;
    this.action = action;
    this.kind = kind;
}

   public void execute(Boolean passed) {
    scheduler.schedule(() -> action.execute(new DiagResult(passed ? 1 : 0)));
}
}
