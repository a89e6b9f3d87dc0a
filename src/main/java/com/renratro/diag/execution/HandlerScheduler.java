/*
 * A Scheduler backed by an Android Handler, which posts tasks to that handler's looper.
 */
package com.renratro.diag.execution;

import android.os.Handler;
import android.os.Looper;

class HandlerScheduler implements Scheduler {

    /**
     * Shared instance for the main looper, created when this class is first initialized.
     */
    final static Scheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));

    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void schedule(Runnable block) {
        handler.post(block);
    }

    @Override
    public void schedule(Runnable block, Interval delay) {
        // A never interval drops the task instead of posting it, so a never timeout does not fire.
        if (!delay.isNever()) {
            handler.postDelayed(block, delay.milliseconds());
        }
    }

}
