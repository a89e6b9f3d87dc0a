/*
 * merge builds one FileCacheBridge continuation holding a new TaskSource, an AtomicBoolean set to
 * false and an XPathEvaluator. It attaches that same continuation to both input tasks through
 * DIRECT_EXECUTOR and returns the TaskSource's task. The shared AtomicBoolean is seen by both
 * callbacks, and the continuation decides when the returned task completes.
 */
package app.async;

import java.util.concurrent.atomic.AtomicBoolean;

import app.diag.tasks.FileCacheBridge;
import app.xpath.XPathEvaluator;

import tasks.Task;
import tasks.TaskSource;

public abstract class FutureMerger {
    public static final androidx.arch.core.executor.a_2 DIRECT_EXECUTOR = new androidx.arch.core.executor.a_2(2);

    public static Task merge(Task task, Task task2) {
        XPathEvaluator xPathEvaluator = new XPathEvaluator(15);
        TaskSource taskSource = new TaskSource((XPathEvaluator) xPathEvaluator.target);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        FileCacheBridge fileCacheBridge = new FileCacheBridge(taskSource, atomicBoolean, xPathEvaluator, 5);
        androidx.arch.core.executor.a_2 executor = DIRECT_EXECUTOR;
        task.continueWith(executor, fileCacheBridge);
        task2.continueWith(executor, fileCacheBridge);
        return taskSource.task;
    }
}
