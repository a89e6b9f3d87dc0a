/*
 * Copies or moves a file, replacing any existing destination. On Android O and later it uses
 * java.nio.file.Files; on older releases it copies through file channels.
 */
package com.renratro.diag.engine.camera;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class FileOps {

    public static void copyOverwrite(@NonNull File src, @NonNull File dst) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }

        // Removes an existing destination before the channel copy writes a new one.
        dst.delete();

        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst);
             FileChannel inChannel = inStream.getChannel();
             FileChannel outChannel = outStream.getChannel())
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    public static void moveOverwrite(@NonNull File src, @NonNull File dst) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.move(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // Before O a move is a full copy followed by deleting the source, so the source is deleted
        // only after the copy completes without an exception.
        copyOverwrite(src, dst);
        src.delete();
    }
}
