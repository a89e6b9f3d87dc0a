/*
 * Defines a switchable torch and two searches for a camera with a flash facing a requested side.
 * SAFE uses the legacy Camera API, opening each camera to read its flash modes and looking for
 * torch, then wraps a hit in CameraTorch. MARSHMALLOW reads CameraCharacteristics for flash
 * availability and lens facing, and wraps a hit in MarshmallowTorch. TorchOptionFinder chains the
 * two searches.
 */
package com.renratro.diag.hardware.flash;

import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Option;
import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface Torch {

    Result<Boolean> turnOff();

    Result<Boolean> turnOn();

    class SAFE {

        @SuppressWarnings("deprecation")
        @NonNull
        private static List<Integer> allCameraIdentifiers() {
            // Legacy ids are the indices below Camera.getNumberOfCameras(); for example, two
            // cameras give ids 0 and 1.
            return ListUtil.range(0, Camera.getNumberOfCameras());
        }

        public static Boolean containsTorchMode(List flashModes) {
            // Takes a raw List; contains matches the exact string "torch", so the empty list from
            // supportedFlashModes gives false.
            return flashModes.contains("torch");
        }

        @NonNull
        public static Option<Torch> findFacing(boolean back) {
            // Checks torch support before facing, so each candidate camera is opened and released
            // before its CameraInfo is read. The matching id becomes a CameraTorch.
            return ListUtil.first(allCameraIdentifiers(), cameraId -> isTorchAtFacing(back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT, cameraId))
                    .map(CameraTorch::new);
        }

        @SuppressWarnings("deprecation")
        private static boolean hasTorch(int cameraId) {
            // A camera that fails to open maps to false through getOrDefault, so busy or missing
            // cameras are skipped.
            return AndroidCameraFactory.createCamera(cameraId)
                    .map(SAFE::supportedFlashModes)
                    .map(SAFE::containsTorchMode)
                    .getOrDefault(false);
        }

        @SuppressWarnings("deprecation")
        private static Boolean isTorchAtFacing(int facing, Integer cameraId) {
            return hasTorch(cameraId) && sameFacing(cameraId, facing);
        }

        @SuppressWarnings("deprecation")
        private static boolean sameFacing(int cameraId, int expected) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                return cameraInfo.facing == expected;
            } catch (Exception e) {
                // Any failure reading CameraInfo counts as a facing mismatch.
                return false;
            }
        }

        @NonNull
        @SuppressWarnings("deprecation")
        private static List<String> supportedFlashModes(@NonNull Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Released right after reading the modes because hasTorch opened it only for this
            // check. The list is read first, since the camera is unusable after release.
            camera.release();
            // getSupportedFlashModes returns null on cameras without flash support, and that null
            // becomes an empty list here.
            return flashModes != null ? flashModes : new ArrayList<>();
        }
    }

    @RequiresApi(api = 23)
    class MARSHMALLOW {
        @NonNull
        private final CameraManager cameraManager;

        public MARSHMALLOW(@NonNull CameraManager cameraManager) {
            this.cameraManager = cameraManager;
        }

        @NonNull
        private List<String> allCameraIdentifiers() {
            try {
                // If listing the ids fails, the empty list means no camera is tested.
                return Arrays.asList(cameraManager.getCameraIdList());
            } catch (CameraAccessException ignored) {
            }
            return Collections.emptyList();
        }

        private boolean hasTorch(@NonNull String cameraId) {
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A null FLASH_INFO_AVAILABLE is treated as false.
                if (available != null && available) {
                    return true;
                }
            } catch (CameraAccessException ignored) {
            }
            return false;
        }

        private Boolean isTorchAtFacing(int facing, String cameraId) {
            return hasTorch(cameraId) && sameFacing(cameraId, facing);
        }

        private Torch createTorch(String cameraId) {
            return new MarshmallowTorch(cameraManager, cameraId);
        }

        private boolean sameFacing(@NonNull String cameraId, int expectedFacing) {
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                return (facing != null && facing == expectedFacing);
            } catch (CameraAccessException ignored) {
            }
            return false;
        }

        @NonNull
        public Option<Torch> findFacing(boolean back) {
            // Maps the boolean to the CameraMetadata lens constant (for example, back=true tests
            // LENS_FACING_BACK) and wraps the hit in a MarshmallowTorch that shares this
            // CameraManager.
            return ListUtil.first(allCameraIdentifiers(), cameraId -> isTorchAtFacing(back ? CameraMetadata.LENS_FACING_BACK : CameraMetadata.LENS_FACING_FRONT, cameraId))
                    .map(this::createTorch);
        }
    }
}
