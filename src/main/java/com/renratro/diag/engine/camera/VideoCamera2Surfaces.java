/*
 * Builds the surfaces a camera2 video session needs: a preview Surface over the caller's
 * SurfaceTexture, the recorder's input Surface, and a preview size matched to the video size.
 * create takes the video size from a CamcorderProfile when BestCamcorderProfile finds one for the
 * camera and display size; otherwise it fits a supported output size to the sensor aspect ratio.
 * It then builds a prepared VideoRecorder, so the recorder surface already exists when it is read,
 * and keeps that recorder alongside the surfaces.
 */
package com.renratro.diag.engine.camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.DisplayUtil;
import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Size;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class VideoCamera2Surfaces implements Camera2Surfaces {

	@NonNull
	final Surface previewSurface;
	/**
	 * Already prepared by VideoRecorder.from in create; its input surface is the one stored as
	 * captureSurface.
	 */
	@NonNull
	final VideoRecorder videoRecorder;
	@NonNull
	final Surface captureSurface;
	@NonNull
	final Size previewSize;

	/**
	 * The capture surface comes first in the arguments, unlike the field order, and create passes
	 * the recorder surface there.
	 */
	public VideoCamera2Surfaces(@NonNull Surface captureSurface, @NonNull Surface previewSurface, @NonNull VideoRecorder videoRecorder, @NonNull Size previewSize) {
		this.captureSurface = captureSurface;
		this.previewSurface = previewSurface;
		this.videoRecorder = videoRecorder;
		this.previewSize = previewSize;
	}

	@NonNull
	@Override
	public Surface getCaptureSurface() {
		return captureSurface;
	}

	@NonNull
	@Override
	public Size getPreviewSize() {
		return previewSize;
	}

	@NonNull
	@Override
	public Surface getPreviewSurface() {
		return previewSurface;
	}

	public static VideoCamera2Surfaces create(
			StreamConfigurationMap streamConfigurationMap,
			SurfaceTexture surfaceTexture,
			CameraSize cameraSize,
			Display display,
			OrientationHelper2 orientationHelper,
			CameraConfig2 config,
			File videoFile
	) {
		// Display size drives the profile lookup; the SurfaceTexture output sizes are the
		// candidates for both the fallback video size and the preview size.
		final Size displaySize = DisplayUtil.getDisplaySize(display);
		final android.util.Size[] outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
		final List<Size> frameInputSizes = ListUtil.map(Arrays.asList(outputSizes), new CameraFunctionMapper(2));
		// The angle is checked later by VideoRecorder.from, which throws IllegalArgumentException
		// unless it is at least 0 and below 360.
		final int videoPlaybackAngle = orientationHelper.getVideoPlaybackAngle(display);

		Log.e("VCAMERA2-ORIENTATION", "facing   " + (config.cameraFacing == 0 ? "front" : "rear"));
		Log.e("VCAMERA2-ORIENTATION", "sensor   " + config.orientation);
		Log.e("VCAMERA2-ORIENTATION", "display  " + OrientationHelper.displayAngle(display));
		Log.e("VCAMERA2-ORIENTATION", "recorder " + videoPlaybackAngle);

		Size videoSize;
		VideoRecorder videoRecorder;
		// characteristicsId must parse as an integer; a non-numeric id throws
		// NumberFormatException before any recorder is built.
		final CamcorderProfile camcorderProfile = BestCamcorderProfile.get(Integer.parseInt(config.characteristicsId), displaySize);
		if (camcorderProfile == null) {
			// With no profile, CameraSizeAspectRatioFitOnDisplay picks the video size from
			// frameInputSizes by the sensor width-to-height ratio, and the recorder is set up from
			// that size instead of from a profile.
			float sensorAspectRatio = config.sensorSize.getWidth() / config.sensorSize.getHeight();
			videoSize = new CameraSizeAspectRatioFitOnDisplay(
					display,
					orientationHelper
			).select(frameInputSizes, sensorAspectRatio);

			videoRecorder = VideoRecorder.from(
					videoPlaybackAngle,
					videoFile.getAbsolutePath(),
					videoSize
			);
		} else {
			// With a profile, its frame width and height become the video size, so the preview
			// below is matched to exactly what gets recorded.
			videoSize = new Size(
					camcorderProfile.videoFrameWidth,
					camcorderProfile.videoFrameHeight
			);

			videoRecorder = VideoRecorder.from(
					videoPlaybackAngle,
					videoFile.getAbsolutePath(),
					camcorderProfile
			);
		}

		// The preview size is chosen from the same supported output sizes to suit the video size
		// picked above.
		final Size previewSize = cameraSize.getBestPreviewSizeForVideo(
				videoSize, frameInputSizes
		);

		Surface previewSurface = new Surface(surfaceTexture);
		// This surface comes from the recorder after prepare; a failed prepare has already thrown.
		Surface recorderSurface = videoRecorder.getSurface();

		return new VideoCamera2Surfaces(recorderSurface, previewSurface, videoRecorder, previewSize);
	}
}
