/*
 * Builds camera2 requests for preview and for recording from a fixed flash usage and the device's
 * AE frame-rate ranges. The preview request targets only the preview surface, while the record
 * request targets the preview and capture surfaces. Only on the listed device models does the
 * record request also set an explicit auto-exposure FPS range.
 */
package com.renratro.diag.engine.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class VideoCamera2RequestBuilders {
	// device models whose recording requests need an explicit AE target FPS range
	private static final List<String> RECORDING_AE_FPS_RANGE_REQUIRES_LEEWAY = new ArrayList<>();

    static {
		// Matched against Build.MODEL by exact, case-sensitive equality.
		RECORDING_AE_FPS_RANGE_REQUIRES_LEEWAY.add("d-42A");
		RECORDING_AE_FPS_RANGE_REQUIRES_LEEWAY.add("SC-56B");
		RECORDING_AE_FPS_RANGE_REQUIRES_LEEWAY.add("SC-56C");
	}

	@NonNull
    private final FlashUsage flashUsage;

	@NonNull
    private final Range<Integer>[] aeRanges;


    public VideoCamera2RequestBuilders(@NonNull FlashUsage flashUsage, @NonNull Range<Integer>[] aeRanges) {
        this.flashUsage = flashUsage;
        this.aeRanges = aeRanges;
    }

    @Nullable
    private Range<Integer> autoExposureFrameRateRangeForCapture(int frameRateForRecording) {
		// Null both when the model is not listed and when no range fits; forCapture then leaves
		// the key unset.
		Range<Integer> aeFrameRateRange = null;
		if (needsAutoExposureFrameRateLeewayForCapture()) {
			aeFrameRateRange = getRangeContainingValueWithLeeway(frameRateForRecording, aeRanges);
		}
		return aeFrameRateRange;
	}

    private static int flashModeForCapture(@NonNull FlashUsage flashUsage) {
		// Every usage except never lights the torch while recording, so onlyCapture and
		// previewAndCapture both get torch here.
		return (flashUsage == FlashUsage.never) ? CameraMetadata.FLASH_MODE_OFF : CameraMetadata.FLASH_MODE_TORCH;
	}

    private static int flashModeForPreview(@NonNull FlashUsage flashUsage) {
        // Only previewAndCapture lights the torch during preview.
        return flashUsage == FlashUsage.previewAndCapture ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF;
	}

	@Nullable
	private static Range<Integer> getRangeContainingValueWithLeeway(int value, Range<Integer>[] aeFpsRanges) {
		// Returns the first range in array order that contains the value and is not a fixed rate.
		// For value 30 with [30,30] then [15,30], the fixed range is skipped and [15,30] is
		// returned. An empty array or no match gives null.
		for (Range<Integer> range : aeFpsRanges) {
			if (range.contains(value) && (range.getUpper() > range.getLower())) {
				return range;
			}
		}
		return null;
	}


	private static boolean needsAutoExposureFrameRateLeewayForCapture() {
		return RECORDING_AE_FPS_RANGE_REQUIRES_LEEWAY.contains(Build.MODEL);
	}

	@NonNull
	public CaptureRequest.Builder forCapture(@NonNull CameraDevice cameraDevice, @NonNull Camera2Surfaces surfaces, int frameRate) throws CameraAccessException {
		// The record template targets both surfaces, so the preview stays live while recording.
		CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        builder.addTarget(surfaces.getPreviewSurface());
        builder.addTarget(surfaces.getCaptureSurface());
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        builder.set(CaptureRequest.FLASH_MODE, flashModeForCapture(flashUsage));
        Range<Integer> aeFpsRange = autoExposureFrameRateRangeForCapture(frameRate);
        if (aeFpsRange != null) {
			builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, aeFpsRange);
		}
		return builder;
	}


    @NonNull
    public CaptureRequest.Builder forPreview(@NonNull CameraDevice cameraDevice, @NonNull Camera2Surfaces surfaces) throws CameraAccessException {
        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        builder.addTarget(surfaces.getPreviewSurface());
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        builder.set(CaptureRequest.FLASH_MODE, flashModeForPreview(flashUsage));
        return builder;
    }
}
