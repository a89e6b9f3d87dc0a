/*
 * Records video with the camera2 API into a temporary file, then on a clean stop moves it to the
 * file the caller passed to startCapture. createSurfaces makes the temp file and takes the
 * recorder and preview size. startPreview builds the preview and record requests from them.
 * startCapture and stopCapture post their work to the background handler, so the two run in call
 * order. stopFeed treats an ongoing recording as interrupted and deletes the temporary file.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.statistic.DiagLogger;

import java.io.File;
import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class VideoCamera2 extends Camera2
        implements StreamCaptureController {

	private final Handler listenerHandler = new Handler(Looper
            .getMainLooper());

	private VideoRecorder videoRecorder;

	private boolean isRecording = false;
	/**
	 * Where the finished video is moved; this path is reported on start and end, while the data
	 * itself goes to recordingFile.
	 */
	private File clientDestinationFile;
	/**
	 * Record request built in startPreview, aimed at both the preview and the recorder surface.
	 */
	private CaptureRequest.Builder captureRequestBuilder;
	/**
	 * Temporary file the recorder writes into, made fresh by each createSurfaces.
	 */
	private File recordingFile;

	@NonNull
	private final VideoCamera2RequestBuilders requestBuilders;

	@Nullable
	private StreamCaptureListener videoEventListener;


	public VideoCamera2(@NonNull Context context, @NonNull CameraConfig2 cameraConfig, @NonNull VideoCaptureSettings videoCaptureSettings, @NonNull VideoCamera2RequestBuilders requestBuilders) {
        super(context, cameraConfig);
        // soundPlayer and cameraSize are inherited fields, read by the sound calls and by the
        // surface sizing.
        this.soundPlayer = videoCaptureSettings.cameraSound;
		this.cameraSize = videoCaptureSettings.cameraSize;
        this.requestBuilders = requestBuilders;
	}


	private void deleteFile() {
		if (recordingFile != null) {
			recordingFile.delete();
		}
	}

	private void notifyEndOnListener(@NonNull File clientDestinationFile) {
		videoEventListener.onRecordingFinished(clientDestinationFile);
	}

	private void notifyFailOnListener(@NonNull CaptureFailure result) {
		videoEventListener.onRecordingFailure(result);
	}

	private void notifyStartOnListener(@NonNull File clientDestinationFile) {
		videoEventListener.onRecordingStarted(clientDestinationFile);
	}

	/**
	 * The start sound plays before the request switch and the recorder start.
	 */
	private void startSoundAndRecording() {
		soundPlayer.playStartRecordingSound();
		startRecordingVideo__();
	}

    private void notifyListenerEnd(@NonNull final File outputFile) {
		if (videoEventListener != null) {
            // deliver on the UI thread
            listenerHandler.post(() -> notifyEndOnListener(outputFile));
		}
	}


	private void notifyListenerFail(@NonNull final CaptureFailure result) {
		if (videoEventListener != null) {
            // deliver on the UI thread
            listenerHandler.post(() -> notifyFailOnListener(result));
		}
	}


	private void notifyListenerStart(@NonNull final File clientDestinationFile) {
		if (videoEventListener != null) {
            // deliver on the UI thread
            listenerHandler.post(() -> notifyStartOnListener(clientDestinationFile));
		}
	}


	// executed on the mBackgroundHandler
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void startRecordingVideo__() {
		try {
			// Switches the repeating request from preview to record, so frames reach the recorder
			// surface before it starts. On failure isRecording stays false and nothing starts.
			cameraCaptureSessions.setRepeatingRequest(captureRequestBuilder.build(), null, mBackgroundHandler);
		} catch (CameraAccessException e) {
			notifyListenerFail(CaptureFailure.cannotPrepareInvalidConfiguration);
			return;
		}

		// Start recording
		isRecording = true;
		// isRecording is set before start so a stop arriving during start finds a recording to
		// end; both failure branches reset it.
		try {
			videoRecorder.start();
			notifyListenerStart(clientDestinationFile);
		} catch (IllegalStateException e) {
            isRecording = false;
            notifyListenerFail(CaptureFailure.cannotStartCaptureDeviceBusy);
        } catch (RuntimeException e) {
			isRecording = false;
			// most likely cause is media recorder not working
			try {
				videoRecorder.stop();
			} catch (IllegalStateException ise) {
				// we're dealing with a broken state machine, so anything can
				// happen
				DiagLogger.throwable(ise);
			}
			notifyListenerFail(CaptureFailure.cannotStartCaptureUnknownReason);
		}
	}

    /**
     * Called only from stopFeed. After releasing the recorder it deletes the temp file on the
     * background thread, if that thread exists.
     */
    private synchronized void stopRecording() {
        if (isRecording) {
            isRecording = false;
            try {
                videoRecorder.stop();
            } catch (RuntimeException e) {
                // stop right after start leaves no valid data; release the recorder anyway
                DiagLogger.throwable(e);
            }
            videoRecorder.release();
            videoRecorder = null;

            // the recording was interrupted: delete the file on the mBackgroundHandler thread
            if (mBackgroundThread != null)
                mBackgroundHandler.post(this::deleteFile);
        }
    }

	/**
	 * The return inside try still runs the finally, so the recorder is released on failure too.
	 * Reaching the move means the stop succeeded.
	 */
	private synchronized void stopRecordingVideo_() {
		if (isRecording) {
            isRecording = false;
            try {
                videoRecorder.stop();
                soundPlayer.playEndRecordingSound();
            } catch (Exception stopEx) {
                notifyListenerFail(CaptureFailure.stoppedWithNoCapture);
                return;
            } finally {
                // in any case release the recorder
                videoRecorder.release();
                videoRecorder = null;
            }

            // if you're here, it's a success state
            try {
                // Overwrites any existing destination. An IOException becomes cannotFinalizeFile,
                // and no end callback is sent.
                FileOps.moveOverwrite(recordingFile, clientDestinationFile);
                notifyListenerEnd(clientDestinationFile);
            } catch (IOException e) {
                notifyListenerFail(CaptureFailure.cannotFinalizeFile);
            }
        }
	}

	@Override
	public Camera2Surfaces createSurfaces(@NonNull CameraCharacteristics mCharacteristics) throws Exception {
		// Created in the default temp directory with the default suffix, because none is given.
		recordingFile = File.createTempFile("heka-vid",null);
		SurfaceTexture s = getPreviewView().getSurfaceTexture();
        // Preview size and recorder come from the stream configuration map, the requested size,
        // the display orientation and the recording file.
        final VideoCamera2Surfaces cameraSurfaces = VideoCamera2Surfaces.create(mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP), s, cameraSize, display, orientationHelper, cameraConfig, recordingFile);
		this.previewSize = cameraSurfaces.previewSize;
        this.videoRecorder = cameraSurfaces.videoRecorder;
        // The texture buffer is sized to the chosen preview size.
        s.setDefaultBufferSize(previewSize.width, previewSize.height);
        return cameraSurfaces;
	}

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startCapture(@NonNull File clientDestinationFile, @NonNull StreamCaptureListener videoEventListener) {
		// Stored before posting, because the posted start reads them.
		this.clientDestinationFile = clientDestinationFile;
		this.videoEventListener = videoEventListener;
        // continue on the background thread
        mBackgroundHandler.post(this::startSoundAndRecording);
	}

    @Override
    public void startPreview(@NonNull Camera2Surfaces surfaces) {
        try {
            previewRequestBuilder = requestBuilders.forPreview(mCamera, surfaces);
            // Needs the recorder set by createSurfaces for its frame rate, so createSurfaces must
            // run first. A CameraAccessException is only logged and leaves the preview unstarted.
            captureRequestBuilder = requestBuilders.forCapture(mCamera, surfaces, videoRecorder.getFrameRate());
            cameraCaptureSessions.setRepeatingRequest(previewRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            DiagLogger.throwable(e);
        }
    }

    @Override
    public void stopCapture() {
        // Runs after any pending start posted on the mBackgroundHandler thread.
        mBackgroundHandler.post(this::stopRecordingVideo_);
    }

    /**
     * Stops the feed, ending any recording in progress and closing the camera
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopFeed() {
        // Ends any recording as interrupted before the camera closes and the background thread
        // stops.
        stopRecording();
        closeCamera();
        stopBackgroundThread();
    }
}
