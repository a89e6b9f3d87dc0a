package com.renratro.diag.execution;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The schedulers the engine and the app share: the main thread, and one background thread.
 */
public interface Schedulers {

    /** Runs tasks on the main looper. */
    static Scheduler main() {
        return HandlerScheduler.mainScheduler;
    }

    /** Runs tasks in order on one background thread, started on first use. */
    static Scheduler shared() {
        return Shared.scheduler;
    }

    final class Shared {
        private Shared() {}

        static final Scheduler scheduler = start();

        private static Scheduler start() {
            HandlerThread thread = new HandlerThread("diag.shared");
            thread.start();
            return new HandlerScheduler(new Handler(thread.getLooper()));
        }
    }
}
