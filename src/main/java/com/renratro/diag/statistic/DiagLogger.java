package com.renratro.diag.statistic;

import android.util.Log;

/**
 * The diagnostics engine's log.
 */
public final class DiagLogger {
    private static final String TAG = "Diag";

    private DiagLogger() {}

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void throwable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
