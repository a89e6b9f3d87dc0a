/*
 * Implements the vibrator contract for devices without one: exists() reports false and starting a
 * vibration never runs its callback.
 */
package com.renratro.diag.hardware.vibrator;

import androidx.annotation.NonNull;

public class NoVibratorHardware implements VibratorHardware {

    @Override
    public void startVibration(@NonNull long[] pattern, @NonNull Runnable callback) {

    }

    @Override
    public void stopVibration() {

    }

    @Override
    public boolean exists() {
        return false;
    }
}
