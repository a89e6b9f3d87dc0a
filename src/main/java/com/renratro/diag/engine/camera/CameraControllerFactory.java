/*
 * Builds camera controllers and capture controllers on top of the legacy android.hardware.Camera
 * API and the camera2 CameraManager. The two new...CaptureController methods wrap caller options
 * in settings objects, with the flash usage fixed to FlashUsage.never, and hand them to a
 * CameraController the caller already holds. The find and open methods each first check a
 * PackageManager camera feature and return null when it is missing. They also return null when
 * CameraManager is unavailable or a CameraAccessException is thrown, so callers must handle null.
 * The findCamera2 variants delegate to CameraDiscovery with a position and timeout and return its
 * Result.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.renratro.diag.engine.util.Result;

import java.util.Arrays;

public abstract class CameraControllerFactory {

    /**
     * The flash flag goes into the settings as given, while the flash usage mode is always never;
     * the controller itself is produced by the surface passed in.
     */
    public static StillCaptureController newPhotoCaptureController(CameraController surface, Context context, boolean flash, CameraSound sound, CameraSize size) {
        return surface.photoCaptureController(context, new PhotoCaptureSettings(
                flash,
                FlashUsage.never,
                sound,
                size));
    }

    public static StreamCaptureController newVideoCaptureController(CameraController surface, Context context, CameraSound sound, CameraSize size) {
        return surface.videoCaptureController(context, new VideoCaptureSettings(
                FlashUsage.never,
                sound,
                size));
    }

    public static Result findCamera2(Context context, InputSensorPosition position, int timeout) {
        return CameraDiscovery.with(context).findCamera(position, timeout);
    }

    /**
     * Identical to findCamera2 except that it calls findCameraSafe on the discovery object.
     */
    public static Result findCameraSafe2(Context context, InputSensorPosition position, int timeout) {
        return CameraDiscovery.with(context).findCameraSafe(position, timeout);
    }

    public static CameraController findLegacyCamera(Context context, boolean frontCamera) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return null;
        }
        int cameraCount = Camera.getNumberOfCameras();
        // Scans legacy camera indices in ascending order and returns the first whose facing
        // matches, so with two back cameras index 0 wins over index 1. The index, facing constant
        // and sensor orientation are copied into the CameraConfig1.
        for (int i = 0; i < cameraCount; ++i) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == (frontCamera ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK)) {
                return new CameraConfig1(i, frontCamera ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK, cameraInfo.orientation);
            }
        }
        return null;
    }

    /**
     * No id lookup happens here: cameraId goes straight to the camera2 factory together with
     * stableId, so CameraConfig2.Factory.create decides what happens with an unknown id.
     */
    public static CameraController openCameraById(Context context, String stableId, String cameraId) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return null;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return null;
        }
        CameraConfig2.Factory factory = new CameraConfig2.Factory(manager);
        return factory.create(cameraId, stableId);
    }

    public static CameraController findCameraById(Context context, String stableId) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return null;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return null;
        }
        CameraConfig2.Factory factory = new CameraConfig2.Factory(manager);
        try {
            // Fast path: when stableId is itself an id reported by CameraManager, it is used both
            // as the id to open and as the stable id.
            if (Arrays.asList(manager.getCameraIdList()).contains(stableId)) {
                return factory.create(stableId, stableId);
            }
        } catch (CameraAccessException e) {
            return null;
        }
        // Otherwise cameraId starts equal to stableId and is replaced only by an officially
        // supported device that lists stableId as a component; the loop stops at the first such
        // device. If stableId only appears as a plain enumerated id, deviceFound is set but
        // cameraId stays stableId. Example: stableId "5" is missing from getCameraIdList, but
        // supported device "0" has component "5", which yields create("0", "5").
        String cameraId = stableId;
        boolean deviceFound = false;
        // Prefer a supported camera that contains the requested one as a component
        for (Camera2Enumerator.Item device : Camera2Enumerator.allCameras(manager)) {
            if (device.id.equals(stableId)) {
                deviceFound = true;
            }
            if (device.officiallySupported && device.hasComponentCamera(stableId)) {
                deviceFound = true;
                cameraId = device.id;
                break;
            }
        }
        // When there is neither an enumerated id nor a component match, null is returned instead
        // of opening an unknown id.
        if (deviceFound) {
            return factory.create(cameraId, stableId);
        } else {
            return null;
        }
    }

    public static CameraController findCameraByFacing(Context context, boolean frontCamera) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return null;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            CameraConfig2.Factory factory = new CameraConfig2.Factory(manager);
            final String[] cameraIdentifiers = manager.getCameraIdList();
            // Maps the boolean to the camera2 LENS_FACING constant; the first id in
            // getCameraIdList order whose characteristic equals it is opened through the
            // single-argument create.
            final int lensFacing = frontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String cameraId : cameraIdentifiers) {
                final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == lensFacing) {
                    return factory.create(cameraId);
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }

}
