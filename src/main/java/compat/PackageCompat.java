package compat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * PackageManager flag objects of API 33 for the Chrome checks of the sign-in client.
 */
public final class PackageCompat {

    private PackageCompat() {
    }

    public static PackageManager.ResolveInfoFlags getResolveServiceFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }

    /**
     * Looks up Chrome, the package whose state the caller asks about.
     */
    public static ApplicationInfo getApplicationInfo(PackageManager pm,
            PackageManager.ApplicationInfoFlags flags) throws PackageManager.NameNotFoundException {
        return pm.getApplicationInfo("com.android.chrome", flags);
    }
}
