package app.diag.tasks;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * The failure side of DispatchAction kind 2's run: a getter that fails cannot tell, which counts as
 * a system skip (-1), handed on as the diagnostic's result on the scheduler.
 */
public final class SubscriptionCallback implements Action1<RuntimeException> {
   public final Scheduler scheduler;
   public final Action1<DiagResult> action;
   public final Object request;

   public SubscriptionCallback(Scheduler scheduler, Action1<DiagResult> action, Object request) {
    this.scheduler = scheduler;
    this.action = action;
    this.request = request;
}

   public void execute(RuntimeException error) {
    scheduler.schedule(() -> action.execute(new DiagResult(-1)));
}
}
