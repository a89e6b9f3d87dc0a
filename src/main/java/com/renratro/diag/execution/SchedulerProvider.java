/*
 * Exposes HandlerScheduler.mainScheduler through a static getter, so callers need not reference
 * that class.
 */
package com.renratro.diag.execution;

public abstract class SchedulerProvider {

    public static Scheduler getMainScheduler() {
        return HandlerScheduler.mainScheduler;
    }
}
