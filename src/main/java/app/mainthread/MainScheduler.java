/*
 * Exposes the main-thread scheduler as a plain Scheduler. The value is set once in a static
 * initializer that rejects null and rethrows any failure through ExceptionUtil.propagate.
 */
package app.mainthread;

import errors.ExceptionUtil;

import io.reactivex.rxjava3.core.Scheduler;

public abstract class MainScheduler {
    public static final Scheduler scheduler;

    static {
        HandlerScheduler mainScheduler;
        try {
            mainScheduler = AndroidSchedulers.MAIN_SCHEDULER;
            if (mainScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            throw ExceptionUtil.propagate(e);
        }
        scheduler = mainScheduler;
    }
}
