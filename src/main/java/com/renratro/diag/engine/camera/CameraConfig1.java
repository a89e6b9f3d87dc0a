/*
 * Describes one camera used through the older android.hardware.Camera API by its numeric id,
 * facing and orientation, and builds still and stream capture controllers for it. The
 * settings-based overloads construct PhotoCamera1 and VideoCamera1 directly. The deprecated
 * overloads delegate to CameraControllerFactory.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;

import androidx.annotation.NonNull;

class CameraConfig1 implements CameraController {
    final int mCameraId;

    /**
     * isFrontFacing and samePositionAs treat 1 as front and 0 as rear; any other value matches
     * neither position.
     */
    final int cameraFacing;

    final int orientation;

    public CameraConfig1(int mCameraId, int cameraFacing, int orientation) {
        this.mCameraId = mCameraId;
        this.cameraFacing = cameraFacing;
        this.orientation = orientation;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public boolean isFrontFacing() {
        return this.cameraFacing == 1;
    }

    @Override
    public boolean samePositionAs(InputSensorPosition position) {
        // Only FRONT with facing 1, or REAR with facing 0, returns true; every other position or
        // facing returns false.
        return position == InputSensorPosition.FRONT && cameraFacing == 1 ||
                position == InputSensorPosition.REAR && cameraFacing == 0;
    }

    @NonNull
    @Override
    public StillCaptureController photoCaptureController(@NonNull final Context context,
                                                         @NonNull final PhotoCaptureSettings photoCaptureSettings) {
        // Mirroring, sound, size and flash usage are taken straight from the settings. Unlike the
        // camera2 config, no capture format is chosen or adjusted here.
        return new PhotoCamera1(
                context,
                this,
                photoCaptureSettings.mirrorOutput,
                photoCaptureSettings.cameraSound,
                photoCaptureSettings.cameraSize,
                photoCaptureSettings.flashUsage);
    }

    @Override
    public final StillCaptureController photoCaptureController(final Context context, final boolean mirror, final CameraSound sound,
                                                         final CameraSize cameraSize) {
        // On the deprecated path, the factory decides which controller to build for this config.
        return CameraControllerFactory.newPhotoCaptureController(this, context, mirror, sound, cameraSize);
    }

    @Override
    public final StreamCaptureController videoCaptureController(final Context context, final CameraSound sound,
                                                         final CameraSize cameraSize) {
        return CameraControllerFactory.newVideoCaptureController(this, context, sound, cameraSize);
    }

    @NonNull
    @Override
    public StreamCaptureController videoCaptureController(@NonNull final Context context,
                                                          @NonNull final VideoCaptureSettings settings) {
        // Builds the stream controller for this config straight from the settings.
        return new VideoCamera1(context, this, settings);
    }
}
