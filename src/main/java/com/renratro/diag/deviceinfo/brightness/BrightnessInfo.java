/*
 * Reads the screen brightness mode and level from system settings into a Brightness wrapped in
 * Result.
 */
package com.renratro.diag.deviceinfo.brightness;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.renratro.diag.engine.util.Result;

public class BrightnessInfo {

    public static Result<Brightness> getDeviceInfo(Context context) {

        Brightness brightness = new Brightness();
        // If either setting is missing, the whole read fails and no partly filled Brightness is
        // returned.
        try {
            ContentResolver cResolver = context.getContentResolver();
            brightness.brightnessMode = Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
            brightness.brightnessLevel = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return Result.failure("Brightness SettingNotFoundException");
        }
        return Result.success(brightness);
    }
}
