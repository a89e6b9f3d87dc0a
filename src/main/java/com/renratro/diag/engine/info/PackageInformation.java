/*
 * Plain mutable holder that PackageInfoProvider fills with a package's names, version, install
 * times, paths, flags and byte sizes; it contains no logic.
 */
package com.renratro.diag.engine.info;

public class PackageInformation {
    public String appName;
    public long appSize;
    public long cacheSize;
    public String dataDir;
    public long dataSize;
    public boolean enabled;
    public long firstInstallTime;
    public boolean isSystemApp;
    public long lastUpdateTime;
    public String nativeLibraryDir;
    public String packageName;
    public String publicSourceDir;
    public String sourceDir;
    public String versionCode;
    public String versionName;
}
