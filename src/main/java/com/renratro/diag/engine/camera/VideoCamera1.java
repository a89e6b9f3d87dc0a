/*
 * Records video with the older camera API. startFeed waits for the preview texture, opens the
 * camera and only then starts the background thread. startCapture prepares a recorder on the
 * caller's thread and starts it on that background thread. isRecording and videoRecorder are
 * shared by the start, stop and teardown paths; both stop paths are synchronized and clear
 * isRecording first, so a second stop does nothing. stopCapture keeps and reports the file, while
 * stopFeed treats an ongoing recording as interrupted and deletes its file.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.DisplayUtil;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.engine.util.Size;
import com.renratro.diag.statistic.DiagLogger;

import java.io.File;
import java.lang.ref.WeakReference;

class VideoCamera1
        extends Camera1
        implements StreamCaptureController {

	/**
	 * Main-looper handler; every listener notification is posted here, so callbacks reach the UI
	 * thread even when raised on the background thread.
	 */
	private final Handler listenerHandler = new Handler(Looper
            .getMainLooper());
	private VideoRecorder videoRecorder;
	private boolean isRecording = false;

	@NonNull
	private final FlashUsage flashUsage;

	@Nullable
	private StreamCaptureListener videoEventListener;


	/**
	 * Display given to startFeed, kept for computing the recorder angle when a capture starts.
	 */
	private Display display;
    private File mVideoFile;

    public VideoCamera1(@NonNull Context context, @NonNull CameraConfig1 cameraConfig, @NonNull VideoCaptureSettings videoSettings) {
        super(cameraConfig);

		// soundPlayer and cameraSize are inherited fields, read by the sound calls and by the
		// preview-size choice in getCameraParam.
		this.soundPlayer = videoSettings.cameraSound;
		this.cameraSize = videoSettings.cameraSize;
        this.flashUsage = videoSettings.flashUsage;
        mTextureView = new AutoFitCameraView(context);
	}

    /**
     * Resets zoom to 0 and turns off stabilization where supported. A rejected parameter set is
     * only logged, so recording still proceeds.
     */
    private void configureCameraForVideoRecording(@NonNull Camera camera) {
        final Camera.Parameters params = camera.getParameters();

        if (params.isZoomSupported()) {
            params.setZoom(0);
        }

        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(false);
        }

        try {
            camera.setParameters(params);
        } catch (RuntimeException e) {
            DiagLogger.throwable(e);
        }
    }

    /**
     * Runs only after openCamera succeeded; the thread it starts is where startCapture and
     * stopCapture post their work.
     */
    private void onFeedStarted(Boolean aBoolean) {
        startBackgroundThread();
	}

    /**
     * The open result reaches the caller either way, but the background thread starts only on
     * success.
     */
    private void openCameraForFeed(final Display display, Action1<Result<Boolean>> listener, SurfaceTexture s) {
        listener.execute(openCamera(s, display).onSuccess(this::onFeedStarted));
    }

	/**
	 * Deletes the file named by the last startCapture; the delete result is ignored.
	 */
	private void deleteFile() {
		if (mVideoFile != null) {
			mVideoFile.delete();
		}
	}


	/**
	 * With onlyCapture the torch is lit just while recording; other usages keep the preview flash
	 * mode set in getCameraParam.
	 */
	private void handleFlashWhenCaptureEnds() {
		if (flashUsage == FlashUsage.onlyCapture) {
			setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
	}

	private void handleFlashWhenCaptureStarts() {
		if (flashUsage == FlashUsage.onlyCapture) {
			setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
	}


	private void notifyEndOnListener(@NonNull File clientDestinationFile) {
		videoEventListener.onRecordingFinished(clientDestinationFile);
	}

	private void notifyFailOnListener(@NonNull StreamCaptureController.CaptureFailure result) {
		videoEventListener.onRecordingFailure(result);
	}

	private void notifyStartOnListener(@NonNull File clientDestinationFile) {
		videoEventListener.onRecordingStarted(clientDestinationFile);
	}

	private void startRecordingWithSound() {
		soundPlayer.playStartRecordingSound();
		startRecordingVideo__();
		handleFlashWhenCaptureStarts();
	}

	/**
	 * The null check happens at post time, and the posted call reads the listener field again when
	 * it runs.
	 */
	private void notifyListenerEnd(@NonNull final File outputFile) {
		if (videoEventListener != null) {
			listenerHandler.post(() -> notifyEndOnListener(outputFile));
		}
	}

	private void notifyListenerFail(@NonNull final StreamCaptureController.CaptureFailure result) {
		if (videoEventListener != null) {
			listenerHandler.post(() -> notifyFailOnListener(result));
		}
	}

	private void notifyListenerStart(@NonNull final File clientDestinationFile) {
		if (videoEventListener != null) {
			listenerHandler.post(() -> notifyStartOnListener(clientDestinationFile));
		}
	}

	/**
	 * Torch stays on during preview only for previewAndCapture; onlyCapture starts dark and is lit
	 * by handleFlashWhenCaptureStarts.
	 */
	private void setFlashModeForUsage(@NonNull Camera.Parameters param) {
        final String flashMode = (flashUsage == FlashUsage.previewAndCapture) ?
                Camera.Parameters.FLASH_MODE_TORCH :
                Camera.Parameters.FLASH_MODE_OFF;
        setFlashMode(param, flashMode);
	}

	// prepares a new recorder, then starts recording on the mBackgroundHandler thread
	private void startRecordingVideo_() {
		// Stops a recorder left from an earlier prepare; a failing stop is only logged, so a new
		// capture can still be prepared.
		try {
			if (videoRecorder != null) {
				videoRecorder.stop();
				//the only expected exception is RuntimeException, superclass of IllegalStateException
			}
		} catch (RuntimeException e) {
			DiagLogger.i("Unexpected stopping of media recorder");
		}


		configureCameraForVideoRecording(mCamera);
		// The angle is read before unlock, which hands the camera to the recorder; from here on
		// the camera stays unlocked for it.
		final int recorderAngle = orientationHelper.getVideoPlaybackAngle(display);
		mCamera.unlock();

        Log.e("VCAMERA1-ORIENTATION", "facing   " + (cameraConfig.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "rear"));
        Log.e("VCAMERA1-ORIENTATION", "sensor   " + cameraConfig.orientation);
        Log.e("VCAMERA1-ORIENTATION", "display  " + OrientationHelper.displayAngle(display));
        Log.e("VCAMERA1-ORIENTATION", "recorder " + recorderAngle);

        // Without a profile there is nothing to record with, so the listener gets
        // cannotPrepareInvalidConfiguration and no start is posted.
        CamcorderProfile profile = BestCamcorderProfile.get(cameraConfig.mCameraId);
		if (profile == null) {
			notifyListenerFail(StreamCaptureController.CaptureFailure.cannotPrepareInvalidConfiguration);
			return;
		}

		try {
			// The recorder writes to the caller's file and uses the preview texture as its preview
			// surface. An IllegalStateException while building it is reported like a missing
			// profile.
			videoRecorder = VideoRecorder.from(
					mCamera,
					recorderAngle,
					new Surface(mTextureView.getSurfaceTexture()),
					mVideoFile.getAbsolutePath(),
					profile);
		} catch (IllegalStateException e) {
			notifyListenerFail(StreamCaptureController.CaptureFailure.cannotPrepareInvalidConfiguration);
			return;
		}

		// The start runs on the background thread, so a stopCapture posted later to that thread
		// runs after it.
		mBackgroundHandler.post(this::startRecordingWithSound);
	}


	// runs on the mBackgroundHandler thread
	private void startRecordingVideo__() {
		// A null recorder means preparation never ran or failed; this is reported as an internal
		// error.
		if (videoRecorder != null) {
			// Set before start so that a stop arriving during start finds a recording to end; both
			// failure branches reset it.
			isRecording = true;
			try {
				videoRecorder.start();
				notifyListenerStart(mVideoFile);
			} catch (IllegalStateException e) {
                isRecording = false;
                notifyListenerFail(StreamCaptureController.CaptureFailure.cannotStartCaptureDeviceBusy);
            } catch (RuntimeException e) {
				isRecording = false;
				// most likely cause is media recorder not working
				try {
					videoRecorder.stop();
				} catch (IllegalStateException ise) {
					// we're dealing with a broken state machine, so anything
					// can happen
					DiagLogger.throwable(ise);
				}
				notifyListenerFail(StreamCaptureController.CaptureFailure.cannotStartCaptureUnknownReason);
			}
		} else {
			notifyListenerFail(StreamCaptureController.CaptureFailure.cannotStartCaptureInternalError);
		}
	}


	/**
	 * Teardown path used by stopFeed. It stops and always releases the recorder, then queues
	 * deletion of the unfinished file. With no background thread, the file is kept.
	 */
	private synchronized void stopRecording() {
		if (isRecording) {
            isRecording = false;

            try {
                videoRecorder.stop();
            } catch (RuntimeException e) {
                DiagLogger.throwable(e);
            } finally {
                videoRecorder.release();
                videoRecorder = null;
            }

            // the recording was interrupted: delete the file on the mBackgroundHandler thread
            if (mBackgroundThread != null)
                mBackgroundHandler.post(this::deleteFile);
		}
	}


	/**
	 * Normal end used by stopCapture. On a clean stop the end sound plays and the file is
	 * reported; a throwing stop reports stoppedWithNoCapture. The recorder is released either way,
	 * and the method does nothing when no recording is active.
	 */
	private synchronized void stopRecordingVideo_() {
		if (isRecording) {
            isRecording = false;
			try {
				videoRecorder.stop();
				soundPlayer.playEndRecordingSound();
				notifyListenerEnd(mVideoFile);
			} catch (RuntimeException stopEx) {
				notifyListenerFail(StreamCaptureController.CaptureFailure.stoppedWithNoCapture);
			} finally {
				videoRecorder.release();
				videoRecorder = null;
			}
		}
	}

    @Override
    public Camera.Parameters getCameraParam(@NonNull Camera.CameraInfo info, @NonNull Display display) {
        // The preview size is chosen against the best camcorder profile, so preview and recording
        // share a shape. In portrait the view's aspect ratio is flipped: a 1920x1080 preview gives
        // 1080:1920. Without a profile the current preview size is kept.
        Camera.Parameters parameters = mCamera.getParameters();
        CamcorderProfile profile = BestCamcorderProfile.get(cameraConfig.mCameraId);
        if (profile != null) {
            Size profileSize = Size.fromCamcorderProfile(profile);
            Size previewSize = getBestPreviewSizeForVideo(
                    cameraSize,
                    parameters,
                    profileSize);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            if (DisplayUtil.isDisplayLandscape(display)) {
                mTextureView.setAspectRatioFactor(previewSize.width, previewSize.height);
            } else {
                mTextureView.setAspectRatioFactor(previewSize.height, previewSize.width);
            }
        }

        setFlashModeForUsage(parameters);
        return parameters;
    }

    @Override
    public String getFocusMode() {
        // Prefers continuous-video focus; getBestFocusMode decides the fallback.
        return getBestFocusMode(mCamera, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    @Override
    public View getPreviewView() {
        return mTextureView;
    }

	@Override
	public void startCapture(@NonNull File mVideoFile, @NonNull StreamCaptureListener videoEventListener) {
		// Stored before preparing, because the posted start and every later notification read
		// these fields.
		this.mVideoFile = mVideoFile;
		this.videoEventListener = videoEventListener;
        startRecordingVideo_();
	}

    @Override
    public void startFeed(final Display display, final Action1<Result<Boolean>> listener) {
        // The camera opens only once the preview texture is available; the texture listener
        // reaches this camera only through a weak reference.
        this.display = display;
        mTextureView.setSurfaceTextureListener(new Camera1.PreviewTextureListener(
                s -> openCameraForFeed(display, listener, s), new WeakReference<Camera1>(this)));
    }

	@Override
    public void stopCapture() {
        // Runs after any pending start posted on the mBackgroundHandler thread.
        final Runnable stop = () -> {
            stopRecordingVideo_();
            // The torch goes off only after the recorder has stopped.
            handleFlashWhenCaptureEnds();
        };
        // Without a background thread there is no queue to order against, so the stop runs inline
        // on the caller's thread.
        if (mBackgroundThread != null) {
            mBackgroundHandler.post(stop);
        } else {
            stop.run();
        }
	}

	@Override
	public void stopFeed() {
        // Recording stops before the camera closes and before the background thread stops; the
        // file deletion it posts goes to that thread.
        stopRecording();
        closeCamera();
        stopBackgroundThread();
	}
}
