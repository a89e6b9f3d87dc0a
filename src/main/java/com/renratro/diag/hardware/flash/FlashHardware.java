package com.renratro.diag.hardware.flash;

import com.renratro.diag.engine.util.Result;

/**
 * Contract for a flash that can be switched on and off and that reports whether it exists.
 */
@Deprecated
public interface FlashHardware {
    Result<Boolean> off();

    @Deprecated
    Result<Boolean> on();

    boolean exists();
}
