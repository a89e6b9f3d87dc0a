package com.renratro.diag.engine.camera;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Implemented by CameraConfig1 for the older camera API and by CameraConfig2 for camera2.
 * getOrientation returns the value each was built with; CameraConfig2 takes it from
 * SENSOR_ORIENTATION, in degrees. samePositionAs is true only for FRONT or REAR, so a camera
 * facing any other way matches no position. The settings overloads build controllers directly,
 * while the deprecated overloads go through CameraControllerFactory.
 */
public interface CameraController {
    /**
     * Return a configured {@link StillCaptureController}.
     *
     * @param context the current context
     * @param mirror  specifies if the output needs to be mirrored.
     * @param sound   the sound that would be played when a picture is taken.
     * @param size    the requested camera size.
     * @return a instance of {@link StillCaptureController}, never {@code null}.
     * @deprecated Use {@link #photoCaptureController(Context, PhotoCaptureSettings)} instead.
     */
    @NonNull
    @Deprecated
    StillCaptureController photoCaptureController(@NonNull Context context, boolean mirror, @NonNull CameraSound sound, @NonNull CameraSize size);

    /**
     * Return a configured {@link StillCaptureController}.
     *
     * @param context                a context.
     * @param photoCaptureSettings the settings of the photo capture.
     * @return a configured capturer, never {@code null}
     */
    @NonNull
    StillCaptureController photoCaptureController(@NonNull Context context, @NonNull PhotoCaptureSettings photoCaptureSettings);

    /**
     * Return a configured {@link StreamCaptureController}
     *
     * @param context    a context.
     * @param cameraSound the camera sound.
     * @param cameraSize  the requested camera size.
     * @return a instance of {@link StreamCaptureController}, never {@code null}.
     * @deprecated Use {@link #videoCaptureController(Context, VideoCaptureSettings)} instead.
     */
    @Deprecated
    @NonNull StreamCaptureController videoCaptureController(@NonNull Context context
        , @NonNull CameraSound cameraSound, @NonNull CameraSize cameraSize);

    /**
     * Return a configured {@link StreamCaptureController}
     *
     * @param context                a context.
     * @param videoCaptureSettings the settings of the video capture.
     * @return a instance of {@link StreamCaptureController}, never {@code null}.
     */
    @NonNull
    StreamCaptureController videoCaptureController(@NonNull Context context, @NonNull VideoCaptureSettings videoCaptureSettings);

    /**
     * Check if the current camera is front facing.
     *
     * @return true if it is front facing, false otherwise
     */
    boolean isFrontFacing();

    /**
     * Orientation of the current camera.
     *
     * @return the orientation of the current camera.
     */
    int getOrientation();

    /**
     * Checks if this camera is in the same position as the one being asked for.
     * @param position the position we want to check against this camera.
     * @return true if this camera has the same position as the one being asked for.
     */
    boolean samePositionAs(InputSensorPosition position);
}
