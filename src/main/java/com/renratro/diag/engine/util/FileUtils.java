/*
 * Answers whether a file's filesystem has enough free bytes, for one path or for a list of
 * candidates, by querying StatFs.
 */
package com.renratro.diag.engine.util;

import android.os.StatFs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

public class FileUtils {
  /**
   * Equals 104,857,600 bytes.
   */
  public static final long ONE_HUNDRED_MB = 100 * 1024 * 1024L;

  private FileUtils() {}

  public static boolean checkAvailableSpace(@Nullable File file, long requiredSpace) {
    if (file == null) {
      return false;
    }
    return getAvailableSpace(file) >= requiredSpace;
  }

  public static boolean checkAvailableSpace(List<File> candidates, long requiredSpace) {
    // Returns true as soon as any candidate is non-null and has enough space. An empty list, or
    // one where every candidate fails, yields false.
    return ListUtil.first(candidates, file -> checkAvailableSpace(file, requiredSpace))
        .map(file -> true)
        .getOrElse(() -> false);
  }

  private static long getAvailableSpace(@NonNull File file) {
    StatFs statFs = new StatFs(file.getPath());
    return getAvailableBytes(statFs);
  }

  public static long getAvailableBytes(@NonNull StatFs statFs) {
    return statFs.getAvailableBytes();
  }

  public static long getTotalBytes(@NonNull StatFs statFs) {
    return statFs.getTotalBytes();
  }
}
