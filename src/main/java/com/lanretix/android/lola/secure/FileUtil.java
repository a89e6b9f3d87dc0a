package com.lanretix.android.lola.secure;

import java.io.File;

/**
 * File helpers of the secure store.
 */
class FileUtil {

    /**
     * Deletes a file, or a folder with everything under it.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
