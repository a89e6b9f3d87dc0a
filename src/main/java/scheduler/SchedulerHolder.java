/*
 * Copies the main-thread scheduler while this class is initialized. A null value becomes a
 * NullPointerException, and any throwable goes through ThrowableUtils.propagate, so initialization
 * fails rather than leaving the field null.
 */
package scheduler;

import errors.ThrowableUtils;

public abstract class SchedulerHolder {

    public static final HandlerScheduler MAIN_SCHEDULER;

    static {
        HandlerScheduler scheduler;
        try {
            scheduler = MainSchedulerHolder.MAIN_SCHEDULER;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            throw ThrowableUtils.propagate(e);
        }
        MAIN_SCHEDULER = scheduler;
    }
}
