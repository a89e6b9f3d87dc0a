/*
 * Still-photo controller on the camera2 API. snapshot stores a one-shot result handler, resets
 * focusMode and either starts autofocus or, for a fixed-focus camera, calls focusDone directly.
 * focusDone accepts only the first focus result per snapshot and builds the preview request with
 * that AF mode and the flash settings. It then captures at once when the torch is used, or runs an
 * auto-exposure precapture whose listener takes the picture. createSurfaces and startPreview must
 * run before snapshot, because they set the reader, previewRequestBuilder and autoFocus that the
 * snapshot path reads. closeCamera clears those again.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.engine.util.Size;
import com.renratro.diag.statistic.DiagLogger;

import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class PhotoCamera2 extends Camera2 implements StillCaptureController {
    private static final String TAG = PhotoCamera2.class.getName();
    /**
     * Sentinel for no focus result yet in the current snapshot. focusDone acts only while
     * focusMode holds it.
     */
    private static final int NEVER_FOCUSED = -1;
    /**
     * Passed to Camera2Snapshot as the time limit for one picture.
     */
    private static final int SNAPSHOT_TIMEOUT_MILLISECONDS = 3000;
    private static final int AUTO_EXPOSURE_RESULTS_TO_DROP_FOR_STABILIZATION = 8;

    /**
     * Holds the AF mode settled for the current snapshot and is copied into the still capture
     * request.
     */
    private int focusMode = NEVER_FOCUSED;
    private CaptureRequest mPreviewRequest;
    /**
     * Created by createSurfaces, and closed and cleared by closeCamera.
     */
    private ImageReader reader;
    private final boolean mirrorOutput;
    @NonNull
    private final FlashUsage flashUsage;
    @NonNull
    private final CaptureFormat captureFormat;
    @Nullable
    private Camera2AutoFocus autoFocus;
    /**
     * Set by snapshot and cleared after the first delivery, so each snapshot reports at most once.
     */
    private Action1<Result<Bitmap>> resultHandler;

    /**
     * Static entry that delivers a finished snapshot result and then releases the focus lock.
     */
    public static void onSnapshotTaken(final PhotoCamera2 camera, final Result<Bitmap> result) {
        camera.handleResultAndUnlock(result);
    }

    private void handleResultAndUnlock(final Result<Bitmap> result) {
        notifySnapshotResult(result);
        // The client is notified before the unlock, so a failed unlock only reaches the log
        // because the handler is already cleared.
        unlockAutoFocus();
    }

    private static void configureAutoExposure(final CaptureRequest.Builder requestBuilder, @NonNull final FlashUsage flashUsage) {
        // never keeps auto-exposure with the flash off, and previewAndCapture keeps auto-exposure
        // with the torch on. onlyCapture uses the always-flash AE mode and leaves FLASH_MODE
        // untouched.
        switch (flashUsage) {
            case never:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case previewAndCapture:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            case onlyCapture:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
        }
    }

    private void notifySnapshotResult(final Result<Bitmap> result) {
        if (resultHandler == null) {
            Log.e(TAG, "Cannot notify client of snapshot result: " + result);
            return;
        }
        resultHandler.execute(result);
        // Clearing the handler makes later results for the same snapshot, such as a failure after
        // a success, go only to the log.
        resultHandler = null;
    }

    private void focusDone(final int af_mode) {
        if (focusMode != NEVER_FOCUSED) {
            return; // ignore spurious calls on already-started autofocus
        }
        focusMode = af_mode;
        Log.e(TAG, "focusMode = " + focusMode);
        // The settled AF mode is written into the shared builder, so the repeating preview request
        // keeps it.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, focusMode);
        configureAutoExposure(previewRequestBuilder, flashUsage);
        mPreviewRequest = previewRequestBuilder.build();
        // With the torch already lit, the exposure precapture is skipped and the picture is taken
        // right away.
        if (flashUsage == FlashUsage.previewAndCapture) {
            takePictureWithNoAutoExposure();
        } else {
            startAutoExposure();
        }
    }

    private void startAutoExposure() {
        try {
            final CaptureResult.Key<Integer> aeStateKey = CaptureResult.CONTROL_AE_STATE;
            // Either converged or flash-required counts as auto-exposure being done.
            final List<Integer> validStates = Arrays.asList(
                    CaptureResult.CONTROL_AE_STATE_CONVERGED, CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
            final WaitForAnyState.Listener resultListener = onAutoExposureDone;
            final WaitForAnyState<Integer> captureCallback = new WaitForAnyState<>(
                    aeStateKey, validStates, resultListener, AUTO_EXPOSURE_RESULTS_TO_DROP_FOR_STABILIZATION);
            // The repeating request carries the state-watching callback. The one-shot capture that
            // follows fires the precapture trigger.
            cameraCaptureSessions.setRepeatingRequest(mPreviewRequest, captureCallback, mBackgroundHandler);
            // This trigger is cleared on previewRequestBuilder after the capture, so later builds
            // from it do not carry it.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            cameraCaptureSessions.capture(previewRequestBuilder.build(), captureCallback, mBackgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        } catch (CameraAccessException error) {
            DiagLogger.throwable(error);
            // Access errors are logged and reported as a failed snapshot.
            notifySnapshotResult(Result.<Bitmap>failure("Cannot start auto-exposure"));
        }
    }

    private void startAutoFocus() {
        // autoFocus is null before startPreview succeeds or after closeCamera.
        if (autoFocus == null) {
            notifySnapshotResult(Result.<Bitmap>failure("Cannot start autofocus: camera is closed"));
            return;
        }
        try {
            autoFocus.startAutoFocus();
        } catch (CameraAccessException error) {
            notifySnapshotResult(Result.<Bitmap>failure("Cannot start autofocus"));
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            notifySnapshotResult(Result.<Bitmap>failure("Cannot take picture: camera is null"));
            return;
        }
        final StillCamera stillCamera = new StillCamera(
                mCamera, soundPlayer, cameraCaptureSessions, reader);
        // The still request reuses the preview's AF mode and flash usage through these fields.
        stillCamera.autoFocusMode = focusMode;
        stillCamera.flashUsage = flashUsage;
        final BitmapOrientation orientation = new BitmapOrientation(
                cameraConfig, mirrorOutput, display);
        final BitmapExtractor bitmapExtractor = cameraConfig.getBitmapExtractor(captureFormat);
        final Camera2Snapshot camera2Snapshot = new Camera2Snapshot(
                stillCamera, bitmapExtractor, orientation, mBackgroundHandler);
        // The capture is handed to Camera2Snapshot with a 3000 ms timeout.
        camera2Snapshot.takePicture(
                new MediaCaptureAction(this, 1),
                SNAPSHOT_TIMEOUT_MILLISECONDS
        );
    }

    private void takePictureWithNoAutoExposure() {
        try {
            // An empty callback replaces any state-watching repeating request before the capture.
            cameraCaptureSessions.setRepeatingRequest(mPreviewRequest, new CameraCaptureSession.CaptureCallback() {
            }, mBackgroundHandler);
            takePicture();
        } catch (CameraAccessException error) {
            notifySnapshotResult(Result.<Bitmap>failure("Cannot prepare for snapshot: " + error.getCause()));
        }
    }

    private void unlockAutoFocus() {
        // Fixed-focus cameras never locked focus, so there is nothing to cancel.
        if (autoFocus == null || !cameraConfig.hasAutoFocus) {
            return;
        }
        try {
            autoFocus.cancelAutoFocus();
        } catch (CameraAccessException error) {
            notifySnapshotResult(Result.<Bitmap>failure("Cannot unlock autofocus"));
        }
    }

    private final Camera2AutoFocus.AutoFocusListener autoFocusListener = new Camera2AutoFocus.AutoFocusListener() {
        @Override
        public void onAutoFocusLocked(final boolean success) {
            // Fixed-focus cameras go straight to focusDone from snapshot, so a lock report from
            // them is only logged.
            if (cameraConfig.hasAutoFocus) {
                Log.e(TAG, "autofocus locked: " + success);
                // The mode autofocus settled on becomes the snapshot's AF mode.
                focusDone(autoFocus.getCurrentAfMode());
            } else {
                Log.e(TAG, "ignoring bogus autofocus lock from fixed focus camera");
            }
        }
    };

    private final WaitForAnyState.Listener onAutoExposureDone = new WaitForAnyState.Listener() {
        @Override
        public void failure(@NonNull final CaptureFailure captureFailure) {
            notifySnapshotResult(Result.<Bitmap>failure(
                    "Cannot complete auto-exposure: " + captureFailure.getReason()
            ));
        }

        @Override
        public void success(@NonNull final CaptureResult captureResult) {
            // A valid exposure state leads straight to the capture.
            takePicture();
        }
    };

    public PhotoCamera2(
            @NonNull final Context context,
            @NonNull final CameraConfig2 cameraConfig,
            final boolean mirrorOutput,
            @NonNull final CameraSound soundPlayer,
            @NonNull final CameraSize cameraSize,
            @NonNull final FlashUsage flashUsage,
            @NonNull final CaptureFormat captureFormat) {
        super(context, cameraConfig);
        this.soundPlayer = soundPlayer;
        this.cameraSize = cameraSize;
        this.mirrorOutput = mirrorOutput;
        this.flashUsage = flashUsage;
        this.captureFormat = captureFormat;
        Log.e(TAG, "CAMERA2");
    }

    @Override
    public void closeCamera() {
        super.closeCamera();
        // Clearing autoFocus makes a later snapshot fail with the closed-camera message instead of
        // using a stale session.
        autoFocus = null;
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    public Camera2Surfaces createSurfaces(@NonNull final CameraCharacteristics cameraCharacteristics) {
        // The texture must already exist. Its buffer is sized to the chosen preview size so the
        // preview stream matches it.
        final SurfaceTexture surfaceTexture = getPreviewView().getSurfaceTexture();
        final StreamConfigurationMap map = cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final PhotoCamera2Surfaces surfaces = PhotoCamera2Surfaces.create(map, surfaceTexture,
                cameraSize, display, captureFormat, cameraConfig.sensorSize, orientationHelper);
        previewSize = surfaces.getPreviewSize();
        reader = surfaces.getReader();
        surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        return surfaces;
    }

    @Override
    public void snapshot(@NonNull final Action1<Result<Bitmap>> handleResult) {
        resultHandler = handleResult;
        // Resetting the sentinel lets focusDone accept exactly one focus result for this snapshot.
        focusMode = NEVER_FOCUSED;
        if (!cameraConfig.hasAutoFocus) {
            // This is a fixed-focus camera, so skip autofocus.
            focusDone(CaptureRequest.CONTROL_AF_MODE_OFF);
            return;
        }
        startAutoFocus();
    }

    @Override
    public void startPreview(@NonNull final Camera2Surfaces surfaces) {
        try {
            previewRequestBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surfaces.getPreviewSurface());
            // Autofocus builds its own preview requests through this factory, each with the same
            // AE and flash setup and preview target.
            final Camera2AutoFocus.CaptureRequestBuilderFactory captureRequestBuilderFactory = () -> {
                final CaptureRequest.Builder req = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                configureAutoExposure(req, flashUsage);
                req.addTarget(surfaces.getPreviewSurface());
                return req;
            };
            autoFocus = new Camera2AutoFocus(cameraCaptureSessions, captureRequestBuilderFactory,
                    autoFocusListener, mBackgroundHandler);
        } catch (CameraAccessException error) {
            DiagLogger.throwable(error);
        }
    }

    @Override
    public void stopFeed() {
        closeCamera();
        stopBackgroundThread();
    }

    /**
     * Bundles the device, session, reader and the focus and flash settings needed to build the
     * still capture request.
     */
    static public class StillCamera {
        final CameraDevice device;
        final CameraSound soundPlayer;
        final CameraCaptureSession session;
        final ImageReader reader;
        int autoFocusMode;
        FlashUsage flashUsage;

        public StillCamera(@NonNull CameraDevice device,
                           @NonNull CameraSound soundPlayer,
                           @NonNull CameraCaptureSession session,
                           @NonNull ImageReader reader) {
            this.device = device;
            this.soundPlayer = soundPlayer;
            this.session = session;
            this.reader = reader;
        }

        @NonNull
        public CaptureRequest snapshotRequestBuilder() throws CameraAccessException {
            final CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(reader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusMode);
            configureAutoExposure(builder, flashUsage);
            return builder.build();
        }
    }
}
