package com.renratro.diag.deviceinfo;

import android.app.WallpaperManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;

public class Wallpaper {

    /**
     * Determine whether a live wallpaper is set on the system.
     *
     * @return Result wrapping true if a live wallpaper is set, or a failure if wallpapers are not supported.
     */
    public static Result<Boolean> isActive(@NonNull final Context context) {
        WallpaperManager manager = (WallpaperManager) context.getSystemService(
                Context.WALLPAPER_SERVICE);
        // A missing service is reported as a failure, not as false.
        if (manager == null) {
            return Result.failure("Wallpaper not supported");
        } else {
            // A static image wallpaper has no wallpaper info, so only a live wallpaper gives true.
            return Result.success(manager.getWallpaperInfo() != null);
        }
    }

}
