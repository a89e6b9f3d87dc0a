/*
 * Plays a one-shot vibration pattern and, through a main-looper Handler, calls back on the main
 * thread once the pattern's total duration has passed, cancelling the vibration first;
 * stopVibration cancels both the vibration and the pending callback.
 */
package com.renratro.diag.hardware.vibrator;

import android.os.VibrationEffect;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.annotation.NonNull;

@SuppressLint("MissingPermission")
public class AndroidVibratorHardware implements VibratorHardware {

    @NonNull
    private final Vibrator mVibrator;

    @NonNull
    private final Handler mHandler;

    public AndroidVibratorHardware(@NonNull Vibrator vibrator) {

        mVibrator = vibrator;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void startVibration(@NonNull long[] pattern, @NonNull Runnable callback) {

        // From API 26 the pattern goes through VibrationEffect; on both paths a repeat index of -1
        // plays it once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mVibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        else
            mVibrator.vibrate(pattern, -1);

        // Run time is the sum of all entries, e.g. {0, 200, 100, 300} schedules the callback after
        // 600 ms.
        long sum = 0;
        for (long value : pattern)
            sum += value;

        mHandler.postDelayed(() -> cancelAndRun(callback), sum);
    }

    @Override
    public void stopVibration() {
        mVibrator.cancel();
        // A null token removes every pending message, so a stopped vibration never runs its
        // callback.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean exists() {
        return true;
    }


    private void cancelAndRun(Runnable callback){
        mVibrator.cancel();
        callback.run();
    }
}
