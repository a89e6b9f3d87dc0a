package com.renratro.diag.deviceinfo.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.FileUtils;
import com.renratro.diag.engine.util.Option;
import com.renratro.diag.engine.util.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage facts: capacity of a directory's volume and the removable SD card.
 */
public final class Storage {
    private Storage() {}

    /** Total and available bytes of the volume that holds the path. */
    public static Result<Map<String, Long>> directoryStorageCapacity(String path) {
        try {
            StatFs statFs = new StatFs(path);
            Map<String, Long> capacity = new HashMap<>();
            capacity.put("totalBytes", FileUtils.getTotalBytes(statFs));
            capacity.put("availableBytes", FileUtils.getAvailableBytes(statFs));
            return Result.success(capacity);
        } catch (IllegalArgumentException e) {
            return Result.failure(e);
        }
    }

    /** The root of a mounted removable volume, if the device has one. */
    public static Option<String> sdCardPath(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return Option.some(dir.getAbsolutePath());
            }
        }
        return Option.none();
    }

    public static Result<Boolean> hasSdCard(Context context) {
        return Result.success(sdCardPath(context).map(path -> true).getOrElse(() -> false));
    }

    /** Capacity of the volume of a standard public directory, such as Environment.DIRECTORY_MUSIC. */
    public static void getStandardDirectoryInfoAsync(String dirName, Action1<Result<?>> action) {
        File dir = Environment.getExternalStoragePublicDirectory(dirName);
        new Thread(() -> action.execute(directoryStorageCapacity(dir.getAbsolutePath()))).start();
    }
}
