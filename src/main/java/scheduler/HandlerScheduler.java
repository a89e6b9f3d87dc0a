/*
 * Scheduler bound to one Android Handler. Each createWorker call returns a new handler-mode worker
 * on that handler, so disposing one worker leaves the other workers' messages queued.
 */
package scheduler;

import android.os.Handler;

import reactive.Scheduler2;
import reactive.SchedulerBase;

public final class HandlerScheduler extends SchedulerBase {

    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Scheduler2 createWorker() {
        return new ScheduledWorker(handler);
    }
}
