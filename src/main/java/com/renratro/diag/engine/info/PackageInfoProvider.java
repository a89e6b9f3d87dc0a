/*
 * Gathers metadata and byte sizes for an installed package and hands them to a callback. getFor
 * resolves the PackageInfo and reports unknown names to the optional error callback. It then tries
 * platform statistics: below API 26 a reflective PackageManager call whose answer arrives later in
 * PackageStatsRetriever, and from 26 a synchronous StorageStatsManager query. When that attempt
 * returns false, fallback measures the package's directories by walking the file tree instead.
 * Every path starts from preparePackageInformation for the non-size fields.
 */
package com.renratro.diag.engine.info;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.IPackageStatsObserver;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.statistic.DiagLogger;

import java.io.File;
import java.nio.file.Files;

public class PackageInfoProvider {
    private final Context context;

    @FunctionalInterface
    public interface GetPackageErrorCallback {
        void onError(Throwable th, String str);
    }

    @FunctionalInterface
    public interface GetPackageInfoCallback {
        void onComplete(PackageInformation packageInformation);
    }

    public class PackageStatsRetriever extends IPackageStatsObserver.Stub {
        /**
         * Checked for null before use, so a retriever with no listener computes sizes but reports
         * nothing.
         */
        GetPackageInfoCallback listener;

        public PackageStatsRetriever(@NonNull GetPackageInfoCallback listener2) {
            attachInterface(this, "android.content.pm.IPackageStatsObserver");
            this.listener = listener2;
        }

        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
            PackageManager packageManager = PackageInfoProvider.this.context.getPackageManager();
            try {
                // On NameNotFoundException the failure is only logged and onComplete is never
                // called; getFor does not fall back either, because the reflective call already
                // returned true.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageStats.packageName, 1);
                PackageInformation preparePackageInformation = PackageInfoProvider.this.preparePackageInformation(packageInfo);
                preparePackageInformation.dataSize = packageStats.dataSize + packageStats.externalDataSize;
                // When the platform reports zero for both parts, the size is measured on disk
                // instead: for example 4096 bytes under dataDir plus 1024 under the
                // device-protected dir gives 5120.
                if (preparePackageInformation.dataSize == 0) {
                    preparePackageInformation.dataSize = PackageInfoProvider.getFileSize(packageInfo.applicationInfo.dataDir) + PackageInfoProvider.this.getPackageDeviceProtectedDataDirSize(packageInfo);
                }
                preparePackageInformation.appSize = packageStats.codeSize + packageStats.externalCodeSize;
                // A zero code size falls back to the length of sourceDir, the package's code file.
                if (preparePackageInformation.appSize == 0) {
                    preparePackageInformation.appSize = PackageInfoProvider.getFileSize(packageInfo.applicationInfo.sourceDir);
                }
                // Cache size has no on-disk fallback, so a zero here stays zero.
                preparePackageInformation.cacheSize = packageStats.cacheSize + packageStats.externalCacheSize;
                if (this.listener != null) {
                    this.listener.onComplete(preparePackageInformation);
                }
            } catch (PackageManager.NameNotFoundException e) {
                DiagLogger.throwable(e);
            }
        }
    }

    public PackageInfoProvider(Context context2) {
        this.context = context2;
    }

    /**
     * Used only when the platform path returned false; cacheSize keeps its default of 0, and each
     * size can include -1 from getFileSize.
     */
    private void fallback(@NonNull PackageInfo packageInfo, @NonNull GetPackageInfoCallback callback) {
        PackageInformation preparePackageInformation = preparePackageInformation(packageInfo);
        preparePackageInformation.packageName = packageInfo.packageName;
        preparePackageInformation.appSize = getFileSize(packageInfo.applicationInfo.sourceDir);
        preparePackageInformation.dataSize = getFileSize(packageInfo.applicationInfo.dataDir) + getPackageDeviceProtectedDataDirSize(packageInfo);
        callback.onComplete(preparePackageInformation);
    }

    /**
     * Any exception, such as the NullPointerException from a null path, is reported as -1 instead
     * of a size.
     */
    private static long getFileSize(String path) {
        try {
            return getSizeOf(new File(path));
        } catch (Exception e) {
            return -1;
        }
    }

    private static long getSizeOf(File file) {
        // A linked folder, such as the app's lib link, is not followed.
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        // Plain files, symlinked folders and folders whose listing fails all fall to length(),
        // which is 0 for a missing file.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            // Sizes add up recursively: a folder holding 100- and 50-byte files plus a subfolder
            // with a 20-byte file totals 170.
            total += getSizeOf(child);
        }
        return total;
    }

    private long getPackageDeviceProtectedDataDirSize(@NonNull PackageInfo packageInfo) {
        // deviceProtectedDataDir exists from API 24; before that it adds nothing to the data size.
        if (Build.VERSION.SDK_INT >= 24) {
            return getFileSize(packageInfo.applicationInfo.deviceProtectedDataDir);
        }
        return 0;
    }

    private boolean getPackageSize(PackageInfo packageInfo, @NonNull GetPackageInfoCallback callback) {
        if (Build.VERSION.SDK_INT < 26) {
            return getPackageSizeForLessThanOreo(context, packageInfo, callback);
        }
        return getPackageSizeForOreo(context, packageInfo, callback);
    }

    private boolean getPackageSizeForLessThanOreo(@NonNull Context context2, @NonNull PackageInfo packageInfo, @NonNull GetPackageInfoCallback callback) {
        PackageManager packageManager = context2.getPackageManager();
        try {
            // Returning true only means the request was sent; the sizes reach the callback later
            // through PackageStatsRetriever, and any reflection failure returns false so getFor
            // falls back.
            packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class).invoke(packageManager, packageInfo.packageName, new PackageStatsRetriever(callback));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(26)
    private boolean getPackageSizeForOreo(@NonNull Context context2, @NonNull PackageInfo packageInfo, @NonNull GetPackageInfoCallback callback) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context2.getSystemService("storagestats");
        // A missing service returns false, which sends getFor to the directory-walk fallback.
        if (storageStatsManager == null) {
            return false;
        }
        try {
            // Stats are queried by the app's uid on the default volume; any exception from the
            // query returns false so getFor falls back.
            StorageStats queryStorageStats = PlatformUtils.queryStorageStats(storageStatsManager, packageInfo.applicationInfo.uid);
            PackageInformation preparePackageInformation = preparePackageInformation(packageInfo);
            preparePackageInformation.dataSize = queryStorageStats.getDataBytes();
            preparePackageInformation.appSize = queryStorageStats.getAppBytes();
            preparePackageInformation.cacheSize = queryStorageStats.getCacheBytes();
            callback.onComplete(preparePackageInformation);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private PackageInformation preparePackageInformation(@NonNull PackageInfo packageInfo) {
        PackageInformation packageInformation = new PackageInformation();
        packageInformation.packageName = packageInfo.packageName;
        // loadLabel returns a CharSequence, so the label is flattened to a String here.
        packageInformation.appName = packageInfo.applicationInfo.loadLabel(this.context.getPackageManager()).toString();
        packageInformation.versionName = packageInfo.versionName;
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the long version code is used; both branches store it as a decimal
            // string.
            packageInformation.versionCode = String.valueOf(packageInfo.getLongVersionCode());
        } else {
            packageInformation.versionCode = String.valueOf(packageInfo.versionCode);
        }
        packageInformation.firstInstallTime = packageInfo.firstInstallTime;
        packageInformation.lastUpdateTime = packageInfo.lastUpdateTime;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        packageInformation.sourceDir = applicationInfo.sourceDir;
        packageInformation.publicSourceDir = applicationInfo.publicSourceDir;
        packageInformation.nativeLibraryDir = applicationInfo.nativeLibraryDir;
        packageInformation.dataDir = applicationInfo.dataDir;
        packageInformation.enabled = applicationInfo.enabled;
        // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
        packageInformation.isSystemApp = (applicationInfo.flags & 1) != 0;
        return packageInformation;
    }

    public void getFor(@NonNull String packageName, @NonNull GetPackageInfoCallback callback, @Nullable GetPackageErrorCallback errorCallback) {
        PackageInfo packageInfo;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            // The error callback is optional; without it an unknown package name is dropped
            // silently.
            if (errorCallback != null) {
                errorCallback.onError(e, packageName);
            }
            return;
        }
        // A false result from either platform path triggers fallback, so onComplete still receives
        // directory-based sizes.
        if (!getPackageSize(packageInfo, callback)) {
            fallback(packageInfo, callback);
        }
    }
}
