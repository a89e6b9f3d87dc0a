/*
 * Runs tasks either through an Android Handler or through its own single-thread scheduled
 * executor; the constructor picks one and fixes mode and target. The volatile disposed flag serves
 * both modes: scheduling returns a no-op disposable once it is set. dispose either removes every
 * message tagged with this worker or shuts the executor down.
 */
package scheduler;

import threads.WorkerThreadFactory;

import app.util3.CommonUtils;

import android.os.Handler;
import android.os.Message;

import disposable.DisposableItem;

import disposablesupport.DisposableGroup;
import disposablesupport.NoOpDisposable;

import executor.PoolRegistry;
import executor.ScheduledTask;

import reactive.Scheduler2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Worker that runs tasks either on an Android {@link Handler} (mode 0) or on a
 * single-thread scheduled executor (mode 1).
 */
public class ScheduledWorker extends Scheduler2 {

    public final Object target;
    /**
     * 0 pairs with a Handler target and 1 with a ScheduledExecutorService target; the casts in
     * scheduleDelayed, scheduleActual and dispose depend on this pairing.
     */
    public final int mode;
    public volatile boolean disposed;

    public ScheduledWorker(Handler handler) {
        mode = 0;
        this.target = handler;
    }

    public ScheduledWorker(WorkerThreadFactory factory) {
        mode = 1;
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1, factory);
        // The pool is registered only when purging is enabled and it really is a
        // ScheduledThreadPoolExecutor.
        if (PoolRegistry.purgeEnabled && service instanceof ScheduledThreadPoolExecutor) {
            PoolRegistry.pools.put((ScheduledThreadPoolExecutor) service, service);
        }
        target = service;
    }

    @Override
    public final DisposableItem scheduleDelayed(Runnable action, TimeUnit unit) {
        switch (mode) {
            default:
                return disposed ? NoOpDisposable.INSTANCE : scheduleActual(action, unit, null);
            case 0:
                Handler handler;
                TimeUnit unit2;
                HandlerRunnable runnable;
                Message message;

                unit2 = TimeUnit.NANOSECONDS;
                if (unit2 == null) throw new NullPointerException("unit == null");
                if (disposed) return NoOpDisposable.INSTANCE;

                handler = (Handler) target;
                runnable = new HandlerRunnable(handler, action);

                // The message's callback is the wrapper, so on delivery the handler runs
                // HandlerRunnable.run.
                message = Message.obtain(handler, runnable);

                // Tags the message with this worker so that dispose can drop it with
                // removeCallbacksAndMessages(this).
                message.obj = this;

                // The delay works out to zero milliseconds (0 converted from nanoseconds), so the
                // message runs as soon as the handler reaches it.
                handler.sendMessageDelayed(message, unit2.toMillis(0L));

                // Re-check disposed state for removing in case we were racing a call to dispose().
                if (disposed) {
                    handler.removeCallbacks(runnable);
                    return NoOpDisposable.INSTANCE;
                }

                // The wrapper is also the disposable: disposing it removes only this posted task.
                return runnable;
        }
    }

    @Override
    public void schedule(Runnable action) {
        switch (mode) {
            default:
                super.schedule(action);
                break;
            case 1:
                // In executor mode, schedule goes through scheduleDelayed, which reaches
                // scheduleActual with a null unit; handler mode uses the inherited schedule.
                scheduleDelayed(action, null);
        }
    }

    public ScheduledTask scheduleActual(Runnable run, TimeUnit unit, DisposableGroup parent) {
        ScheduledTask scheduledRunnable = new ScheduledTask(run, parent);

        // If a parent group refuses the task, the task is returned without being submitted.
        if (parent != null && !parent.add(scheduledRunnable)) return scheduledRunnable;

        try {
            Future<?> f = ((ScheduledExecutorService) target).submit((Callable<Object>) scheduledRunnable);
            scheduledRunnable.setFuture(f);
        } catch (RejectedExecutionException ex) {
            if (parent != null)
                parent.remove(scheduledRunnable);
            CommonUtils.reportUndeliverable(ex);
        }
        return scheduledRunnable;
    }

    @Override
    public final void dispose() {
        switch (mode) {
            default:
                if (disposed) return;
                disposed = true;
                ((ScheduledExecutorService) target).shutdownNow();
                break;
            case 0:
                this.disposed = true;
                ((Handler) target).removeCallbacksAndMessages(this);
                break;
        }
    }
}
