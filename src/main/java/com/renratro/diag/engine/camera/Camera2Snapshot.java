/*
 * Takes one still picture through an existing camera2 capture session and delivers it as a
 * correctly oriented Bitmap. takePicture plays the shutter sound, attaches an ImageReaderListener
 * to the still camera's reader and submits a capture request watched by WaitResultForRequest. When
 * the capture succeeds, a new thread waits up to the given timeout for the reader's image to reach
 * the listener's queue. That thread converts the image with the BitmapExtractor and
 * BitmapOrientation, closes it and posts the result to the background handler. Any result
 * delivered through the stored action first detaches the reader listener.
 */
package com.renratro.diag.engine.camera;

import android.graphics.Bitmap;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.statistic.DiagLogger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = 21)
class Camera2Snapshot {
    /**
     * Passes images from the reader's callback thread to the waiting thread through a blocking
     * queue, in arrival order.
     */
    public static class ImageReaderListener implements ImageReader.OnImageAvailableListener {
        private final BlockingQueue<Image> queue = new LinkedBlockingQueue<>();

        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops any older pending images, so each callback queues only the
            // newest one.
            Image image = reader.acquireLatestImage();
            if (image != null) {
                queue.add(image);
            }
        }

        @NonNull
        public Result<Image> waitForImage(final long timeout, TimeUnit unit) {
            try {
                Image image = queue.poll(timeout, unit);
                if (image == null) {
                    return Result.failure("Timeout while waiting for image.");
                } else {
                    return Result.success(image);
                }
            } catch (InterruptedException ignored) {
                return Result.failure("Interrupted while waiting for image.");
            }
        }
    }

    @NonNull final Handler mBackgroundHandler;

    @NonNull
    private final BitmapExtractor extractor;

    @NonNull
    private final BitmapOrientation orientation;

    @Nullable Action1<Result<android.graphics.Bitmap>> action;

    /**
     * Milliseconds to wait for the image after a successful capture. It is 3000 until takePicture
     * overwrites it with its argument.
     */
    int imageReaderTimeoutMs = 3 * 1000;

    @NonNull
    private final PhotoCamera2.StillCamera stillCamera;

    @NonNull
    final ImageReaderListener imageReaderListener = new ImageReaderListener();

    public Camera2Snapshot(@NonNull final PhotoCamera2.StillCamera stillCamera,
                           @NonNull final BitmapExtractor extractor,
                           @NonNull final BitmapOrientation orientation,
                           @NonNull final Handler backgroundHandler) {
        this.stillCamera = stillCamera;
        this.mBackgroundHandler = backgroundHandler;
        this.extractor = extractor;
        this.orientation = orientation;
    }

    @NonNull
    private android.graphics.Bitmap extractBitmap(@NonNull final Image image,
                                                 @NonNull final CaptureResult captureResult) {
        try {
            return extractor.getBitmap(image, captureResult);
        } catch (IOException exception) {
            // The IOException is rethrown unchecked so extraction can run inside the mapping
            // lambda.
            throw new RuntimeException(exception);
        }
    }

    private void runActionAndResetReader(Action1<Result<android.graphics.Bitmap>> action
            , Result<android.graphics.Bitmap> result) {
        // Detaching before delivering stops later images from the reader from reaching this
        // snapshot's queue.
        stillCamera.reader.setOnImageAvailableListener(null, null);
        action.execute(result);
    }

    @NonNull
    final android.graphics.Bitmap postProcessImage(
        @NonNull final Image image,
        @NonNull final CaptureResult captureResult) {
        android.graphics.Bitmap bitmap = extractBitmap(image, captureResult);
        return orientation.fixOrientation(bitmap);
    }

    private final WaitResultForRequest.Listener onStillCaptured = new WaitResultForRequest.Listener() {
        @Override
        public void failure(@NonNull final CaptureFailure failure) {
            // Reported directly on the thread the capture callback runs on, without waiting for an
            // image.
            action.execute(Result.failure("Capture failed: " + failure.getReason()));
        }

        @Override
        public void success(@NonNull final CaptureResult captureResult) {
                // The wait runs on its own thread because the reader's image callbacks are also
                // delivered on the background handler. Polling there would block the very callback
                // that fills the queue.
                new Thread(() -> waitForImageAndPost(captureResult)).start();
        }

        private void waitForImageAndPost(@NonNull CaptureResult captureResult) {
            final Result<android.graphics.Bitmap> result = imageReaderListener
                .waitForImage(imageReaderTimeoutMs, TimeUnit.MILLISECONDS)
                .map(image -> buildProcessedBitmap(captureResult, image));
            // The result goes back to the background handler's thread before the caller's action
            // runs.
            mBackgroundHandler.post(() -> notifyAction(result));
        }

        private void notifyAction(Result<android.graphics.Bitmap> result) {
            action.execute(result);
        }

        private android.graphics.Bitmap buildProcessedBitmap(@NonNull CaptureResult captureResult, Image image) {
            android.graphics.Bitmap bitmap = postProcessImage(
                image,
                captureResult);
            // Closing returns the buffer to the ImageReader, and it happens only after the bitmap
            // has been extracted.
            image.close();
            return bitmap;
        }
    };

    public void takePicture(@NonNull Action1<Result<android.graphics.Bitmap>> action, final int timeoutMs) {
        this.imageReaderTimeoutMs = timeoutMs;
        // Wrapping the caller's action means every path through this field also detaches the
        // reader listener.
        this.action = result -> runActionAndResetReader(action, result);
        stillCamera.soundPlayer.playShutterSound();
        // Registered before the capture is submitted, so the image callback can't arrive with no
        // listener attached.
        stillCamera.reader.setOnImageAvailableListener(imageReaderListener, mBackgroundHandler);
        try {
            CaptureRequest request = stillCamera.snapshotRequestBuilder();
            WaitResultForRequest listener = new WaitResultForRequest(request, onStillCaptured);
            stillCamera.session.capture(request, listener, mBackgroundHandler);
        } catch (Exception exception) {
            // Any failure while building or submitting the request is reported to the caller and
            // logged.
            action.execute(Result.failure("Failed to take a picture"));
            DiagLogger.throwable(exception);
        }
    }
}
