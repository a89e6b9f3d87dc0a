/*
 * Holds the camera2 characteristics of one camera that capture controllers need, and builds photo
 * and video controllers from them. Factory.create reads facing, sensor orientation, hardware
 * level, flash, autofocus modes, sensor size, auto-exposure frame-rate ranges and RAW capability
 * once from the CameraManager and passes them to the constructor. The photo path fits the
 * requested settings to the camera, turning RAW into JPEG and flash into never where the camera
 * lacks them. The video path wraps flash usage and the frame-rate ranges into request builders. A
 * camera may be opened under one id while its characteristics come from another, recorded as
 * physicalCameraId.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Log;
import android.util.Range;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Objects;

@RequiresApi(api = 21)
class CameraConfig2 implements CameraController {
    static final String TAG = "CameraConfig2";

    final CameraCharacteristics characteristics;

    /**
     * The id passed when the device is opened.
     */
    final String openId;

    /**
     * The id the characteristics were read from, which may differ from openId.
     */
    final String characteristicsId;

    /**
     * Null when both ids are equal; otherwise it holds the characteristics id.
     */
    @Nullable
    final String physicalCameraId;

    final int cameraFacing;

    final int orientation;

    /**
     * True for the LEGACY hardware level, and also when the level could not be read.
     */
    final boolean legacy;

    final SizeF sensorSize;

    final boolean supportsRawFormat;

    private final boolean hasFlash;

    final boolean hasAutoFocus;

    /**
     * Target frame-rate ranges from CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, handed to the video
     * request builders.
     */
    final Range<Integer>[] aeRanges;

    @NonNull
    public BitmapExtractor getBitmapExtractor(@NonNull final CaptureFormat format) {
        switch (format) {
            case jpeg:
                return new BitmapExtractor.FromJpeg();
            case yuv_420_888:
                return new BitmapExtractor.FromYUV_420_888();
            case raw:
                return new BitmapExtractor.FromRaw(characteristics);
            default:
                throw new RuntimeException("Unexpected capture format: " + format);
        }
    }

    public CameraConfig2(final CameraCharacteristics characteristics,
                         final String openId,
                         final String characteristicsId,
                         final int cameraFacing,
                         final int orientation,
                         final boolean legacy,
                         final boolean hasFlash,
                         final boolean hasAutoFocus,
                         @NonNull final SizeF sensorSize,
                         @NonNull final Range<Integer>[] aeRanges,
                         final boolean supportsRawFormat) {
        this.characteristics = characteristics;
        this.openId = openId;
        this.characteristicsId = characteristicsId;
        // For example, openId "0" with characteristicsId "2" gives physicalCameraId "2", while "0"
        // with "0" gives null.
        physicalCameraId = openId.equals(characteristicsId) ? null : characteristicsId;
        this.cameraFacing = cameraFacing;
        this.orientation = orientation;
        this.legacy = legacy;
        this.hasFlash = hasFlash;
        this.hasAutoFocus = hasAutoFocus;
        this.sensorSize = sensorSize;
        this.aeRanges = aeRanges;
        this.supportsRawFormat = supportsRawFormat;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean isFrontFacing() {
        return this.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean samePositionAs(InputSensorPosition position) {
        // Only FRONT with a front lens, or REAR with a back lens, matches; a lens facing any other
        // way matches neither.
        return position == InputSensorPosition.FRONT && cameraFacing == CameraCharacteristics.LENS_FACING_FRONT ||
                position == InputSensorPosition.REAR && cameraFacing == CameraCharacteristics.LENS_FACING_BACK;
    }

    @Override
    public final StillCaptureController photoCaptureController(final Context context, final boolean mirror, final CameraSound sound, final CameraSize cameraSize) {
        // The deprecated overloads leave the choice of controller to CameraControllerFactory.
        return CameraControllerFactory.newPhotoCaptureController(this, context, mirror, sound, cameraSize);
    }

    @Override
    public final StreamCaptureController videoCaptureController(final Context context, final CameraSound sound, final CameraSize cameraSize) {
        return CameraControllerFactory.newVideoCaptureController(this, context, sound, cameraSize);
    }

    @NonNull
    @Override
    public StillCaptureController photoCaptureController(@NonNull final Context context,
                                                         @NonNull final PhotoCaptureSettings photoCaptureSettings) {
        CaptureFormat format = photoCaptureSettings.captureFormat;
        // RAW is downgraded to JPEG when the camera lacks the RAW capability, so this path hands
        // PhotoCamera2 RAW only when the camera reported it.
        if (format == CaptureFormat.raw && !supportsRawFormat) {
            Log.e(TAG, "RAW capture format was requested, but the camera does not support it. Falling back on JPEG capture format.");
            format = CaptureFormat.jpeg;
        }
        // Flash usage from the settings is kept only when the camera has a flash; otherwise it is
        // forced to never.
        return new PhotoCamera2(
            context,
            this,
            photoCaptureSettings.mirrorOutput,
            photoCaptureSettings.cameraSound,
            photoCaptureSettings.cameraSize,
            hasFlash ? photoCaptureSettings.flashUsage : FlashUsage.never,
            format
        );
    }

    @NonNull
    @Override
    public StreamCaptureController videoCaptureController(@NonNull final Context context, @NonNull final VideoCaptureSettings settings) {
        // Flash usage and the frame-rate ranges go into the request builders rather than into
        // VideoCamera2 itself.
        final VideoCamera2RequestBuilders builders = new VideoCamera2RequestBuilders(
            settings.flashUsage,
            this.aeRanges);
        return new VideoCamera2(context, this, settings, builders);
    }

    /**
     * Builds CameraConfig2 instances from a CameraManager, reading the camera's characteristics
     * again on each create call.
     */
    public static class Factory {
        @NonNull
        private final CameraManager manager;

        public Factory(@NonNull CameraManager manager) {
            this.manager = manager;
        }

        private boolean hasAutoFocus(@NonNull final CameraCharacteristics characteristics) {
            // Autofocus counts as present if the auto, continuous picture, continuous video or
            // macro mode is offered. A list with only OFF or EDOF, or no list at all, gives false.
            // For example, [OFF, AUTO] returns true on reaching AUTO.
            final int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (modes == null || modes.length == 0) {
                return false;
            }
            for (int mode : modes) {
                switch (mode) {
                    case CameraCharacteristics.CONTROL_AF_MODE_AUTO:
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                    case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }

        private boolean isLegacy(final Integer hardwareLevel) {
            // The null check comes first, so the Integer is unboxed for the comparison only when a
            // level was reported. LEGACY returns true and FULL returns false.
            return hardwareLevel == null ||
                hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        }

        private boolean supportsRawFormat(@NonNull final CameraCharacteristics characteristics) {
            // RAW support means the RAW capability appears among the request capabilities.
            final int[] modes = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            for (int mode : modes) {
                if (mode == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW) {
                    return true;
                }
            }
            return false;
        }

        @Nullable
        public CameraConfig2 create(@NonNull String cameraId) { return create(cameraId, cameraId); }

        @Nullable public CameraConfig2 create(@NonNull String openId, @NonNull String characteristicsId) {
            // Only CameraAccessException becomes a null return. A missing required key makes
            // requireNonNull or the unboxing of LENS_FACING throw, and that exception propagates
            // to the caller.
            try {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(characteristicsId);
                final int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                final int orientation = Objects.requireNonNull(characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));
                final Integer hardware = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                final boolean hasFlash = Objects.requireNonNull(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
                final SizeF sensorSize = Objects.requireNonNull(characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE));
                final Range<Integer>[] aeRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                final boolean supportsRawFormat = supportsRawFormat(characteristics);
                return new CameraConfig2(characteristics, openId, characteristicsId, facing, orientation, isLegacy(hardware),
                                         hasFlash, hasAutoFocus(characteristics), sensorSize, aeRanges, supportsRawFormat);
            } catch (CameraAccessException ignored) {
            }
            return null;
        }
    }
}
