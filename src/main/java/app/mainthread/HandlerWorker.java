/*
 * Scheduler worker that posts tasks to a Handler and can cancel all of them at once. Each message
 * is tagged with the worker as its token, so dispose() removes every pending message of this
 * worker in one call. Once the worker is disposed, schedule posts nothing and returns an empty
 * disposable.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Message;

import disposables.Disposable;

import helpers.EmptyDisposable;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.TimeUnit;

public final class HandlerWorker extends Scheduler.Worker {
    /**
     * Volatile so that a dispose on another thread is seen by schedule without locking.
     */
    public volatile boolean disposed;
    public final Handler handler;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        Message message = Message.obtain(handler, scheduled);
        // The token lets removeCallbacksAndMessages(this) in dispose find this message.
        message.obj = this;
        androidx.core.content.a_2.c(message);

        handler.sendMessageDelayed(message, unit.toMillis(delay));


        // Re-check disposed state after posting and take the message back if needed.
        if (disposed) {
            // If dispose ran between the first check and sendMessageDelayed, its removal may have
            // missed this message, so the message is removed here instead.
            handler.removeCallbacks(scheduled);
            return EmptyDisposable.INSTANCE;
        }

        return scheduled;
    }

    @Override
    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
