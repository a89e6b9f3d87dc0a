/*
 * Wraps a Torch so that on() switches it on and queues a delayed task that switches it off after
 * the interval and then hands the caller's callback to the Scheduler. off() cancels that task and
 * switches the torch off at once.
 */
package com.renratro.diag.hardware.flash;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

class AndroidFlashHardware2 implements FlashHardware2 {
    private static final Runnable DO_NOTHING = () -> {
    };
    private final Handler handler = new Handler();

    @NonNull
    private final Torch torch;
    /**
     * Pending auto-off task. It is reset to the no-op whenever it runs or off() cancels it, so
     * off() removing it is harmless when nothing is queued.
     */
    private Runnable onCompletion = DO_NOTHING;

    public AndroidFlashHardware2(@NonNull Torch torch) {
        this.torch = torch;
    }

    @Override
    public Result<Boolean> off() {
        handler.removeCallbacks(onCompletion);
        onCompletion = DO_NOTHING;
        return torch.turnOff();
    }

    @Override
    public Result<Boolean> on(@NonNull Interval interval, @NonNull Scheduler scheduler, @NonNull Runnable onCompletion) {
        // Turns the torch off after the interval, then schedules the caller's callback.
        this.onCompletion = () -> {
            torch.turnOff();
            scheduler.schedule(onCompletion);
            this.onCompletion = DO_NOTHING;
        };
        handler.postDelayed(this.onCompletion, interval.milliseconds());
        return torch.turnOn();
    }

    @Override
    public boolean exists() {
        return true;
    }
}
