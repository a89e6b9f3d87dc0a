/*
 * Immutable bundle of still-photo options: output mirroring, flash usage, shutter sound, requested
 * size and output format. Every field is set once in a constructor and then read directly.
 */
package com.renratro.diag.engine.camera;

import androidx.annotation.NonNull;

public class PhotoCaptureSettings {
    public final boolean mirrorOutput;
    @NonNull
    public final FlashUsage flashUsage ;
    @NonNull
    public final CameraSound cameraSound;
    @NonNull
    public final CameraSize cameraSize;
    @NonNull
    public final CaptureFormat captureFormat;

    /**
     * Shorter form that uses jpeg as the capture format.
     */
    public PhotoCaptureSettings(boolean mirrorOutput, @NonNull FlashUsage flashUsage, @NonNull CameraSound cameraSound, @NonNull CameraSize cameraSize) {
        this(mirrorOutput, flashUsage, cameraSound, cameraSize, CaptureFormat.jpeg);
    }

    /**
     * Stores the arguments as given; the non-null annotations are the only check applied to them.
     */
    public PhotoCaptureSettings(boolean mirrorOutput, @NonNull FlashUsage flashUsage, @NonNull CameraSound cameraSound, @NonNull CameraSize cameraSize, @NonNull CaptureFormat captureFormat) {
        this.mirrorOutput = mirrorOutput;
        this.flashUsage = flashUsage;
        this.cameraSound = cameraSound;
        this.cameraSize = cameraSize;
        this.captureFormat = captureFormat;
    }
}
