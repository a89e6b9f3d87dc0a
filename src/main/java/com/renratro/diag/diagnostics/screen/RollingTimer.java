/*
 * An inactivity timer on the main thread. restartTimer schedules a timeout after timeoutInterval
 * milliseconds, touch cancels the pending one and schedules a new one, and obliterate turns the
 * timer off for good. When the interval passes, the timer goes idle and hands the timeout handler
 * a runnable that restarts it, so counting resumes only if the handler runs that runnable.
 */
package com.renratro.diag.diagnostics.screen;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;

import java.util.concurrent.atomic.AtomicBoolean;

class RollingTimer {
    /**
     * Created per instance, so clearing all of its messages affects only this timer's posts.
     */
    @NonNull private final Handler handler;
    @NonNull private final Action1<Runnable> timeoutHandler;
    private final long timeoutInterval;

    @NonNull private final AtomicBoolean shouldRestartTimer;

    private RollingTimer(@NonNull Action1<Runnable> timeoutHandler, long timeoutInterval) {
        this.handler = new Handler(Looper.getMainLooper());
        this.shouldRestartTimer = new AtomicBoolean(true);

        this.timeoutHandler = timeoutHandler;
        this.timeoutInterval = timeoutInterval;
    }

    @NonNull
    public static RollingTimer create(@NonNull Action1<Runnable> timeoutHandler, long timeoutInterval) {
        if (timeoutInterval <= 0) {
            throw new IllegalArgumentException("Timeout interval must be positive");
        }
        return new RollingTimer(timeoutHandler, timeoutInterval);
    }

    private void resetTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    // The timeout handler receives a runnable that restarts the timer.
    private void timeout() {
        timeoutHandler.execute(this::restartTimer);
    }

    public void obliterate() {
        shouldRestartTimer.set(false);
        resetTimer();
    }

    /**
     * Does not clear an earlier post. touch clears first, so after a touch only one timeout is
     * pending.
     */
    public void restartTimer() {
        if (shouldRestartTimer.get()) {
            handler.postDelayed(() -> resetAndTimeout(this), timeoutInterval);
        }
    }

    public void touch() {
        resetTimer();
        restartTimer();
    }

    private static void resetAndTimeout(RollingTimer timer) {
        timer.resetTimer();
        timer.timeout();
    }
}
