/*
 * Null object for both flash contracts: every operation returns the same failure and exists() is
 * false, which FlashHardware2Factory uses to pick its front-facing fallback.
 */
package com.renratro.diag.hardware.flash;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

public class NoFlashHardware implements FlashHardware, FlashHardware2 {
    @Override
    public Result<Boolean> off() {
        return Result.failure("Flash Hardware Not Found");
    }

    @Override
    public Result<Boolean> on() {
        return Result.failure("Flash Hardware Not Found");
    }

    @Override
    public Result<Boolean> on(@NonNull Interval interval, @NonNull Scheduler scheduler, @NonNull Runnable onCompletion) {
        return Result.failure("Flash Hardware Not Found");
    }

    @Override
    public boolean exists() {
        return false;
    }
}
