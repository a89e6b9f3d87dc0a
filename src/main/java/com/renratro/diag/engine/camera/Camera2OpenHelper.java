/*
 * Opens one camera2 device asynchronously and reports the outcome through a single stored
 * callback. open stores the callback and then asks the CameraManager to open the id; its return
 * value only says whether the request was issued. The state callback later delivers either the
 * opened CameraDevice or a failure message prefixed with "Cannot open camera: ". It closes the
 * device when the device disconnects or errors.
 */
package com.renratro.diag.engine.camera;

import android.annotation.SuppressLint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

@RequiresApi(api = 21)
@SuppressLint("MissingPermission")
class Camera2OpenHelper {
    @NonNull
    private final CameraManager manager;

    @NonNull
    private final String cameraId;

    /**
     * Set by open and replaced by each later call; until open is called, notifications are
     * dropped.
     */
    @Nullable
    private Action1<Result<CameraDevice>> callback;

    @NonNull
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // The listener hears of the failure first, and the device is then closed here rather
            // than left open.
            notifyFailure("disconnected");
            camera.close();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, final int error) {
            notifyFailure(errorCodeToString(error));
            camera.close();
        }

        private String errorCodeToString(final int error) {
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    return "ERROR_CAMERA_DEVICE";
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    return "ERROR_CAMERA_DISABLED";
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    return "ERROR_CAMERA_IN_USE";
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    return "ERROR_CAMERA_SERVICE";
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    return "ERROR_MAX_CAMERAS_IN_USE";
                default:
                    // Codes without a case keep their numeric value in the message.
                    return "unknown error " + error;
            }
        }

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The device is passed to the callback and is not closed here.
            notifySuccess(camera);
        }
    };

    public Camera2OpenHelper(@NonNull final CameraManager manager, @NonNull final String cameraId) {
        this.manager = manager;
        this.cameraId = cameraId;
    }

    private void notifyFailure(@NonNull final String message) {
        if (callback != null) {
            callback.execute(Result.failure("Cannot open camera: " + message));
        }
    }

    private void notifySuccess(@NonNull final CameraDevice camera) {
        if (callback != null) {
            callback.execute(Result.success(camera));
        }
    }

    @NonNull
    public Result<Boolean> open(@NonNull final Action1<Result<CameraDevice>> callback) {
        this.callback = callback;
        try {
            // A null handler makes the state callbacks run on the calling thread's looper.
            manager.openCamera(cameraId, stateCallback, null);
            return Result.success(true);
        } catch (CameraAccessException | NullPointerException exception) {
            return Result.failure("Cannot open camera: " + exception.getMessage());
        }
    }
}
