/*
 * Flash contract whose on() takes the duration, a Scheduler and a completion callback, alongside a
 * manual off and an existence check.
 */
package com.renratro.diag.hardware.flash;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

public interface FlashHardware2 {
    Result<Boolean> off();

    Result<Boolean> on(@NonNull Interval interval, @NonNull Scheduler scheduler, @NonNull Runnable onCompletion);

    boolean exists();
}
