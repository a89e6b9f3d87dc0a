package compat;

import android.content.pm.PackageManager;

/**
 * PackageManager flag objects of API 33 for reading the app's meta-data.
 */
public final class PackageFlags {

    private PackageFlags() {
    }

    public static PackageManager.ApplicationInfoFlags getMetaDataFlags() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }
}
