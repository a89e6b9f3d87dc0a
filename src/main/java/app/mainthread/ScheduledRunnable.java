/*
 * Wraps a task posted to a Handler so one object both runs it and cancels it. dispose removes the
 * task from the Handler's queue if it has not run yet, and run passes any Throwable from the task
 * to ErrorHandler instead of letting it escape.
 */
package app.mainthread;

import android.os.Handler;

import disposables.Disposable;

import handlers.ErrorHandler;

public final class ScheduledRunnable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable task;

    public ScheduledRunnable(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void dispose() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            ErrorHandler.handleError(e);
        }
    }
}
