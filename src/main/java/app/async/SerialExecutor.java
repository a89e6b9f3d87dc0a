/*
 * Chains work so that each queued item follows the previous one. enqueue and enqueueTask attach a
 * continuation to the current tail task on the wrapped ExecutorService, then make it the new tail.
 * The tail starts as a completed task with a null result. execute skips the chain and hands the
 * runnable straight to the executor.
 */
package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.screen.OptionSupplier;

import taskutil.TaskUtils;

import tasks.Task;

import work.WorkItem;

public final class SerialExecutor implements Executor {
    public final ExecutorService executor;
    public final Object lock = new Object();
    public Task tail = TaskUtils.forResult(null);

    public SerialExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }

    public final Task enqueue(Runnable runnable) {
        Task next;
        synchronized (this.lock) {
            next = this.tail.continueWith(this.executor, new OptionSupplier(runnable, 15));
            // Reading and replacing tail under the same lock keeps two callers from linking to the
            // same tail, so the chain stays linear.
            this.tail = next;
        }
        return next;
    }

    public final Task enqueueTask(WorkItem workItem) {
        Task next;
        synchronized (this.lock) {
            next = this.tail.continueWith(this.executor, new OptionSupplier(workItem, 14));
            this.tail = next;
        }
        return next;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
