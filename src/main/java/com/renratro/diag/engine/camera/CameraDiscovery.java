/*
 * Locates a device camera by the direction it faces and a zero-based index. findCamera lists
 * Camera2 devices only when the package manager reports FEATURE_CAMERA. It keeps those whose
 * samePositionAs matches and picks the entry at the index, chaining each step through Result map
 * and flatMap. findCameraSafe runs the same Camera2 search but also turns legacy configs into
 * failures, then hands the outcome to recover, whose handler repeats the search through the
 * Camera1 API. The only state is the Context, used for the package manager and the camera service.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CameraDiscovery {

    @NonNull
    private final Context context;

    private CameraDiscovery(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Static factory, which is the only way to get an instance because the constructor is private.
     */
    @NonNull
    public static CameraDiscovery with(@NonNull Context context) {
        return new CameraDiscovery(context);
    }

    /**
     * number counts among cameras already filtered by position. With two rear cameras and one
     * front camera, FRONT 0 is the front one and REAR 1 is the second rear camera in the
     * enumerated list.
     */
    @NonNull
    public Result<CameraController> findCamera(@NonNull InputSensorPosition position, int number) {
        return enumerateCameras()
                .map(controllers -> filterControllersByPosition(position, controllers))
                .flatMap(controllers -> getCameraByIndex(number, controllers));
    }

    @NonNull
    private Result<? extends List<? extends CameraController>> enumerateCameras() {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return enumerateCamera2();
        } else {
            return Result.failure("No cameras on this device");
        }
    }

    @NonNull
    private Result<CameraController> findCamera1(@NonNull InputSensorPosition position, int number) {
        return enumerateCamera1()
                .map(list -> filterCamera1ByPosition(position, list))
                .flatMap(list -> getCamera1ByIndex(number, list));
    }

    /**
     * Unlike findCamera, a Camera2 config with legacy set becomes a failure here. The handler
     * given to recover then searches the Camera1 list with the same position and index.
     */
    @NonNull
    public Result<CameraController> findCameraSafe(@NonNull InputSensorPosition position, int number) {
        return findNonLegacyCamera2(position, number)
                .recover(throwable -> fallbackToCamera1(position, number, throwable));
    }

    @NonNull
    private Result<List<CameraConfig1>> enumerateCamera1() {
        int cameraCount = Camera.getNumberOfCameras();
        List<CameraConfig1> configs = new ArrayList<>();
        // The loop index is the Camera1 id, which CameraConfig1 keeps together with the facing and
        // orientation read from CameraInfo.
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            configs.add(new CameraConfig1(i, info.facing, info.orientation));
        }
        return Result.success(configs);
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Result<List<CameraConfig2>> enumerateCamera2() {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        // getSystemService can return null, and that case becomes a failure Result instead of a
        // later NullPointerException.
        if (cameraManager == null) {
            return Result.failure("Cannot instantiate camera manager for Camera2 API");
        }
        try {
            CameraConfig2.Factory factory = new CameraConfig2.Factory(cameraManager);
            // Each id from getCameraIdList is passed to factory.fromCameraId through
            // ListUtil.compactMap to build the CameraConfig2 list.
            return Result.success(ListUtil.compactMap(Arrays.asList(cameraManager.getCameraIdList()), factory::fromCameraId));
        } catch (CameraAccessException e) {
            // The checked CameraAccessException is wrapped in a RuntimeException so it can be
            // carried inside the failure Result.
            return Result.failure(new RuntimeException(e));
        }
    }

    private static List<? extends CameraController> filterControllersByPosition(InputSensorPosition position, List<? extends CameraController> controllers) {
        return ListUtil.filter(controllers, (controller) -> controller.samePositionAs(position));
    }

    private static Result<CameraController> getCameraByIndex(int i, List<? extends CameraController> controllers) {
        // Only the upper bound is checked. An index equal to or past the filtered count fails with
        // a message naming the number, and so does any non-negative index when no camera matched
        // the position.
        if (i < controllers.size()) {
            return Result.success(controllers.get(i));
        }
        return Result.failure("No camera with number " + i);
    }

    private static Result<CameraController> getCamera1ByIndex(int i, List<CameraConfig1> controllers) {
        if (i < controllers.size()) {
            return Result.success(controllers.get(i));
        }
        return Result.failure("No camera 1 with number " + i);
    }

    private static List<CameraConfig1> filterCamera1ByPosition(InputSensorPosition position, List<CameraConfig1> configs) {
        return ListUtil.filter(configs, config -> config.samePositionAs(position));
    }

    private static List<CameraConfig2> filterCamera2ByPosition(InputSensorPosition position, List<CameraConfig2> configs) {
        return ListUtil.filter(configs, config -> config.samePositionAs(position));
    }

    private static Result<CameraConfig2> getCamera2ByIndex(int i, List<CameraConfig2> controllers) {
        if (i < controllers.size()) {
            return Result.success(controllers.get(i));
        }
        return Result.failure("No camera 2 with number " + i);
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Result<CameraController> findNonLegacyCamera2(@NonNull InputSensorPosition position, int number) {
        return findCamera2(position, number).flatMap(v -> checkNotLegacy(number, v));
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Result<CameraConfig2> findCamera2(@NonNull InputSensorPosition position, int number) {
        return enumerateCamera2()
                .map(list -> filterCamera2ByPosition(position, list))
                .flatMap(v -> getCamera2ByIndex(number, v));
    }

    private Result<CameraController> fallbackToCamera1(InputSensorPosition position, int number, RuntimeException cause) {
        return findCamera1(position, number);
    }

    private static Result<CameraController> checkNotLegacy(int number, CameraConfig2 config) {
        // The message reports the requested index, not the Camera2 id of the config.
        if (config.legacy) {
            return Result.failure("Camera 2 with number " + number + " is legacy");
        }
        return Result.success(config);
    }
}
