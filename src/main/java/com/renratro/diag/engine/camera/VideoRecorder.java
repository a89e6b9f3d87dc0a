package com.renratro.diag.engine.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Size;

import java.io.IOException;

/**
 * Wraps a MediaRecorder that is configured and prepared at construction. The frame rate it records
 * with is kept for callers.
 */
public class VideoRecorder {
	private MediaRecorder recorder;

	private final int frameRate;

	/**
	 * Legacy Camera path. MediaRecorder requires its sources to be set before setProfile, and
	 * setProfile before the output file.
	 */
	private VideoRecorder(@NonNull Camera camera, int recordingAngle, @NonNull Surface previewSurface,
						  @NonNull String videoUri, @NonNull CamcorderProfile camcorderProfile) {
		this.recorder = new MediaRecorder();
		this.recorder.setCamera(camera);
		this.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		this.recorder.setProfile(camcorderProfile);
		this.recorder.setOutputFile(videoUri);
		this.recorder.setPreviewDisplay(previewSurface);
		this.recorder.setOrientationHint(recordingAngle);
		this.frameRate = camcorderProfile.videoFrameRate;
	}

	/**
	 * If prepare fails, the recorder is released and an IllegalStateException carrying the cause
	 * is thrown, so no unusable recorder is returned.
	 */
	private static void prepare(VideoRecorder videoRecorder) {
		try {
			videoRecorder.recorder.prepare();
		} catch (IllegalStateException | IOException e) {
			videoRecorder.release();
			throw new IllegalStateException("MediaRecorder prepare failed", e);
		}
	}

	/**
	 * Prepares and creates a new VideoRecorder object.
	 *
	 * @param camera          The current camera
	 * @param recordingAngle  The angle the device/preview is rotated, greater than or equal to 0 and less
	 *                        than 360.
	 * @param previewSurface  The view the camera image will be shown in
	 * @param videoUri        The video file to write to
	 * @param camcorderProfile The video and audio profile used to record captured media
	 * @return A new VideoRecorder object used to record video with
	 * @throws IllegalArgumentException if the recording angle isn't greater than or equal to 0 and less
	 *                                  than 360
	 */
	public static VideoRecorder from(@NonNull Camera camera, int recordingAngle, @NonNull Surface previewSurface,
									 @NonNull String videoUri, @NonNull CamcorderProfile camcorderProfile)
			throws IllegalArgumentException {
		if (recordingAngle < 0 || recordingAngle >= 360) {
			throw new IllegalArgumentException("Recording orientation must be between greater "
					+ "than or equal to 0 and less than 360");
		}

		VideoRecorder videoRecorder = new VideoRecorder(camera, recordingAngle, previewSurface,
				videoUri, camcorderProfile);

		prepare(videoRecorder);

		return videoRecorder;
	}

	public int getFrameRate() {
		return frameRate;
	}

	/**
	 * Only valid after prepare, and only with the SURFACE video source used by the two Lollipop
	 * constructors.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public Surface getSurface() {
		return recorder.getSurface();
	}

	/**
	 * Safe to call repeatedly, since the null check makes a second call a no-op.
	 */
	public void release() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	public void start() {
		recorder.start();
	}

	public void stop() {
		recorder.stop();
	}

	/**
	 * Prepares and creates a new VideoRecorder object. Uses a CamcorderProfile to determine recording parameters.
	 *
	 * @param recordingAngle  The angle the device/preview is rotated, greater than or equal to 0 and less
	 *                        than 360.
	 * @param videoUri        The video file to write to
	 * @param camcorderProfile The video and audio profile used to record captured media
	 * @return A new VideoRecorder object used to record video with
	 * @throws IllegalArgumentException if the recording angle isn't greater than or equal to 0 and less
	 *                                  than 360
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public static VideoRecorder from(int recordingAngle, @NonNull String videoUri, @NonNull CamcorderProfile camcorderProfile)
			throws IllegalArgumentException {
		if (recordingAngle < 0 || recordingAngle >= 360) {
			throw new IllegalArgumentException("Recording orientation must be between greater "
					+ "than or equal to 0 and less than 360");
		}

		VideoRecorder videoRecorder = new VideoRecorder(recordingAngle, videoUri, camcorderProfile);

		prepare(videoRecorder);

		return videoRecorder;
	}

	/**
	 * Prepares and creates a new VideoRecorder object. Uses width and height to determine output size.
	 *
	 * @param recordingAngle  The angle the device/preview is rotated, greater than or equal to 0 and less
	 *                        than 360.
	 * @param videoUri        The video file to write to
	 * @param videoSize       The width and height of the video to capture
	 * @return A new VideoRecorder object used to record video with
	 * @throws IllegalArgumentException if the recording angle isn't greater than or equal to 0 and less
	 *                                  than 360
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public static VideoRecorder from(int recordingAngle, @NonNull String videoUri, @NonNull Size videoSize)
			throws IllegalArgumentException {
		if (recordingAngle < 0 || recordingAngle >= 360) {
			throw new IllegalArgumentException("Recording orientation must be between greater "
					+ "than or equal to 0 and less than 360");
		}

		VideoRecorder videoRecorder = new VideoRecorder(recordingAngle, videoUri, videoSize);

		prepare(videoRecorder);

		return videoRecorder;
	}

	/**
	 * Camera2 path. The video comes from a surface, and encoding parameters come from the profile.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private VideoRecorder(int recordingAngle, @NonNull String videoUri, @NonNull CamcorderProfile camcorderProfile) {
		this.recorder = new MediaRecorder();
		this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		this.recorder.setProfile(camcorderProfile);
		this.recorder.setOutputFile(videoUri);
		this.recorder.setOrientationHint(recordingAngle);
		this.frameRate = camcorderProfile.videoFrameRate;
	}

	/**
	 * Manual configuration used when no CamcorderProfile exists: MPEG-4 with H.264 at 10,000,000
	 * bit/s (10 Mbit/s), 30 fps and AAC audio. The output format must be set before the encoders
	 * and size.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private VideoRecorder(int recordingAngle, @NonNull String videoUri, @NonNull Size videoSize) {
		int framesPerSecond = 30;
		this.recorder = new MediaRecorder();
		this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		this.recorder.setOutputFile(videoUri);
		this.recorder.setVideoEncodingBitRate(10000000);
		this.recorder.setVideoFrameRate(framesPerSecond);
		this.recorder.setVideoSize(videoSize.width, videoSize.height);
		this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		this.recorder.setOrientationHint(recordingAngle);
		this.frameRate = framesPerSecond;
	}
}
