package com.renratro.diag.deviceinfo.screentimeout;

import android.content.Context;
import android.provider.Settings;

import com.renratro.diag.engine.util.Result;

/**
 * The screen-off timeout setting, in milliseconds.
 */
public final class ScreenTimeoutInfo {
    private ScreenTimeoutInfo() {}

    public static Result<Integer> getTimeout(Context context) {
        try {
            return Result.success(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        } catch (Settings.SettingNotFoundException e) {
            return Result.failure(e);
        }
    }
}
