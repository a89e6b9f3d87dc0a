/*
 * RxJava Scheduler that runs each task by posting it as a delayed Message to a single Handler.
 * Each task is wrapped in a ScheduledRunnable, which also serves as the Disposable that cancels
 * it. Workers are HandlerWorker instances built on the same Handler.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Message;

import disposables.Disposable;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        // The obtained Message has the wrapped task as its callback, so the Handler runs it
        // directly; the delay is converted to whole milliseconds, so a delay under one millisecond
        // becomes zero.
        Message message = Message.obtain(handler, scheduled);
        androidx.core.content.a_2.c(message);
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        return scheduled;
    }

}
