/*
 * Contract for playing a timed vibration pattern with a completion callback, stopping it, and
 * reporting presence.
 */
package com.renratro.diag.hardware.vibrator;

import androidx.annotation.NonNull;

public interface VibratorHardware {

    void startVibration(@NonNull long[] pattern, @NonNull Runnable callback);

    void stopVibration();

    boolean exists();
}
