/*
 * Runnable bound to one RollingTimer: kind 0 calls restartTimer on it, and any other kind, for
 * example 1, passes it to RollingTimer.resetAndTimeout.
 */
package com.renratro.diag.diagnostics.screen;

public final class TimerAction implements Runnable {
    public final RollingTimer timer;

    public TimerAction(RollingTimer timer, int kind) {
        this.kind = kind;
        this.timer = timer;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.timer.restartTimer();
                return;
            default:
                RollingTimer.resetAndTimeout(this.timer);
                return;
        }
    }
}
