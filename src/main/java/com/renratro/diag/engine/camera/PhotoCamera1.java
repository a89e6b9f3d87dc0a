/*
 * Still-photo controller built on the legacy android.hardware.Camera API. getCameraParam chooses
 * preview and picture sizes against the display, sets the flash mode from flashUsage and resizes
 * the texture view to the preview aspect ratio. A snapshot runs autofocus, plays the shutter sound
 * and posts a CameraRunnable to the background handler. The JPEG callback decodes the bytes and
 * rotates or mirrors them by previewAngle before handing back a Bitmap. The static helpers forward
 * to private instance methods so that code outside the class can reach them.
 */
package com.renratro.diag.engine.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.DisplayUtil;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.engine.util.Size;
import com.renratro.diag.statistic.DiagLogger;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
class PhotoCamera1 extends Camera1 implements StillCaptureController {
    private final boolean mirrorOutput;
    @NonNull
    private final FlashUsage flashUsage;

    /**
     * Forwards to openCameraAndReport, which opens the camera on the given texture and passes the
     * outcome to response.
     */
    public static void openCameraOnTexture(final PhotoCamera1 camera, final Display display, final Action1<Result<Boolean>> response, final SurfaceTexture texture) {
        camera.openCameraAndReport(display, response, texture);
    }

    /**
     * Forwards to handleFeedStarted, which starts the background thread whatever restart holds.
     */
    public static void handleResultAndUnlock(final PhotoCamera1 camera, final Boolean restart) {
        camera.handleFeedStarted(restart);
    }

    /**
     * Forwards to captureAfterAutoFocus, which takes the picture and delivers the decoded bitmap
     * to response.
     */
    public static void notifyResultAndUnlock(final PhotoCamera1 camera, final Action1<Result<Bitmap>> response) {
        camera.captureAfterAutoFocus(response);
    }

    public PhotoCamera1(@NonNull final Context context, @NonNull final CameraConfig1 cameraConfig, final boolean mirrorOutput, @NonNull final CameraSound camSound, @NonNull final CameraSize cameraSize, @NonNull final FlashUsage flashUsage) {
        super(cameraConfig);
        this.soundPlayer = camSound;
        this.cameraSize = cameraSize;
        this.mirrorOutput = mirrorOutput;
        this.flashUsage = flashUsage;
        // The texture view is created once here, so getPreviewView returns the same view for this
        // instance's whole life.
        mTextureView = new AutoFitCameraView(context);
        Log.e("ANDROIDCAMERA", "CAMERA1");
    }

    // StillCaptureController
    @Override
    public View getPreviewView() {
        return mTextureView;
    }

    @Override
    public void snapshot(@NonNull final Action1<Result<Bitmap>> handleResult) {
        // The focus callback ignores success, so a failed focus still goes on to the shutter sound
        // and capture.
        mCamera.autoFocus((success, camera) -> {
            autoFocusOp(handleResult);
        });
    }

    @Override
    public void startFeed(final Display display, final Action1<Result<Boolean>> response) {
        // Nothing is opened directly here. The camera starts through the texture listener and
        // router installed on the view.
        mTextureView.setSurfaceTextureListener(new PreviewTextureListener(new SurfaceTextureRouter(this,
                display, response, 1), new WeakReference(this)));
    }

    @Override
    public void stopFeed() {
        // The camera is closed before the background thread that autoFocusOp posts work to is
        // stopped.
        closeCamera();
        stopBackgroundThread();
    }

    @Override
    public Camera.Parameters getCameraParam(@NonNull final Camera.CameraInfo cameraInfo,
                                            @NonNull final Display display) {
        final Camera.Parameters cameraParameters = mCamera.getParameters();
        final Size displaySize = DisplayUtil.getDisplaySize(display);
        // The preview size is chosen against the display size, and the picture size is then chosen
        // against that preview size.
        final Size previewSize = getBestPreviewSize(cameraSize, cameraParameters, displaySize);
        final Size photoSize = getBestPictureSize(cameraSize, cameraParameters, previewSize);
        setFlashModeForUsage(cameraParameters);
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        // A rejected picture size is logged and not rethrown, so the parameters are still
        // returned.
        try {
            cameraParameters.setPictureSize(photoSize.width, photoSize.height);
        } catch (RuntimeException error) {
            DiagLogger.throwable(error);
        }
        // The camera reports preview sizes with width along the sensor's long side. In portrait, a
        // 1920x1080 preview therefore sets a 1080:1920 view ratio.
        if (DisplayUtil.isDisplayLandscape(display)) {
            mTextureView.setAspectRatioFactor(previewSize.width, previewSize.height);
        } else {
            mTextureView.setAspectRatioFactor(previewSize.height, previewSize.width);
        }
        return cameraParameters;
    }

    @Override
    public String getFocusMode() {
        // Continuous-picture is passed as the preferred focus mode.
        return getBestFocusMode(mCamera, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    private void setFlashModeForUsage(@NonNull final Camera.Parameters cameraParameters) {
        final String flashMode;
        // previewAndCapture keeps the torch lit during preview, and onlyCapture fires the flash at
        // capture. never, and any other value, turns the flash off.
        switch (flashUsage) {
            case previewAndCapture:
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case onlyCapture:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case never:
            default:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        setFlashMode(cameraParameters, flashMode);
    }

    /**
     * Decodes the JPEG bytes and rebuilds the bitmap through a matrix so the output matches the
     * preview orientation.
     */
    private Bitmap takePictureOp(@NonNull final byte[] imageData) {
        final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        final Matrix matrix = new Matrix();
        if (mirrorOutput) {
            // When mirroring, a back camera is flipped vertically and a front camera horizontally,
            // and the result is then rotated by previewAngle.
            if (cameraConfig.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                matrix.preScale(1f, -1f);
            } else {
                matrix.preScale(-1f, 1f);
            }
            matrix.postRotate(previewAngle);
        } else {
            int orientation = previewAngle;
            if (cameraConfig.cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Without mirroring, a front camera gets an extra half turn, so a previewAngle of
                // 90 becomes 270.
                orientation = (previewAngle + 180) % 360;
            }
            matrix.postRotate(orientation);
        }
        final Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself when no change is needed. Recycling only a
        // distinct source keeps the returned bitmap valid.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private void autoFocusOp(@NonNull final Action1<Result<Bitmap>> response) {
        // The shutter sound plays before the capture work is posted to the background handler.
        soundPlayer.playShutterSound();
        mBackgroundHandler.post(new CameraRunnable(3, this, response));
    }
    private void captureAfterAutoFocus(final Action1<Result<Bitmap>> response) {
        // Only the JPEG callback is supplied, and the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, (bytes, camera) -> {
            response.execute(Result.success(takePictureOp(bytes)));
        });
    }

    private void handleFeedStarted(final Boolean cameraOpened) {
        startBackgroundThread();
    }

    private void openCameraAndReport(final Display display, final Action1<Result<Boolean>> response,
                                     final SurfaceTexture surface) {
        // The result of openCamera is chained through onSuccess with a MediaCaptureAction, and the
        // combined result goes to response.
        response.execute(openCamera(surface, display)
                .onSuccess(new MediaCaptureAction(this, 0)));
    }
}
