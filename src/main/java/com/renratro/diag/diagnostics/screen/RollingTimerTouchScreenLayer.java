/*
 * Marked deprecated. It is the same inactivity timer as RollingTimer, but built as a touch-screen
 * layer, so every size change and touch event restarts the countdown while drawing does nothing. A
 * timeout clears pending posts and passes the timeout handler a runnable that restarts counting,
 * and obliterate disables any further restart.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.Action1;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
class RollingTimerTouchScreenLayer implements TouchScreenLayer {
    /**
     * Main-thread handler owned by this layer alone, so clearing all its callbacks and messages
     * cancels only this layer's pending timeout.
     */
    @NonNull private final Handler handler;
    @NonNull private final Action1<Runnable> timeoutHandler;
    private final long timeoutInterval;

    /**
     * Starts true, and only obliterate sets it false. Once it is false, restartTimer posts
     * nothing, including when called from the handler's restart runnable.
     */
    @NonNull private final AtomicBoolean shouldRestartTimer;

    private RollingTimerTouchScreenLayer(@NonNull Action1<Runnable> timeoutHandler, long timeoutInterval) {
        this.handler = new Handler(Looper.getMainLooper());
        this.shouldRestartTimer = new AtomicBoolean(true);

        this.timeoutHandler = timeoutHandler;
        this.timeoutInterval = timeoutInterval;
    }

    @NonNull
    public static RollingTimerTouchScreenLayer create(@NonNull Action1<Runnable> timeoutHandler, long timeoutInterval) {
        if (timeoutInterval <= 0) {
            throw new IllegalArgumentException("Timeout interval must be positive");
        }
        return new RollingTimerTouchScreenLayer(timeoutHandler, timeoutInterval);
    }

    private void resetTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    private void restartTimer() {
        if (shouldRestartTimer.get()) {
            handler.postDelayed(() -> resetAndTimeout(this), timeoutInterval);
        }
    }

    // The timeout handler receives a runnable that restarts the timer.
    private void timeout() {
        // The runnable given to the handler goes through invokeRestart, so running it after
        // obliterate does nothing.
        timeoutHandler.execute(() -> invokeRestart(this));
    }

    private void touch() {
        resetTimer();
        restartTimer();
    }

    public void obliterate() {
        shouldRestartTimer.set(false);
        resetTimer();
    }

    //region TouchScreenLayer
    @Override
    public void onDraw(@NonNull Canvas canvas) { }

    @Override
    public void onSizeChanged(int width, int height) {
        touch();
    }

    @Override
    public void onTouchDown(int id, int x, int y) {
        touch();
    }

    @Override
    public void onTouchMove(int id, int x, int y) {
        touch();
    }

    @Override
    public void onTouchUp(int id, int x, int y) {
        touch();
    }
    //endregion TouchScreenLayer

    static void invokeRestart(RollingTimerTouchScreenLayer layer) {
        layer.restartTimer();
    }

    /**
     * Clears the handler's queue before calling the timeout handler, so no other pending post
     * remains when that handler is invoked.
     */
    static void resetAndTimeout(RollingTimerTouchScreenLayer layer) {
        layer.resetTimer();
        layer.timeout();
    }
}
