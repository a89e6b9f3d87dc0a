/*
 * Watches camera2 capture results until one result key takes any value from a given collection,
 * then notifies a listener once. A set number of completed results is skipped first, and each
 * later one is tested; the first match calls success, and the first capture failure calls failure.
 * Either call sets a flag that makes every later callback return early.
 */
package com.renratro.diag.engine.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Collection;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class WaitForAnyState<T> extends CameraCaptureSession.CaptureCallback {
	private static final String TAG = WaitForAnyState.class.getName();
	/**
	 * Set by the first success or failure, which makes this callback one-shot.
	 */
	private boolean fired = false;
	private int numResultsLeftToDrop;
	private final CaptureResult.Key<T> key;
	private final Collection<T> values;
	private final Listener listener;

	public interface Listener {
		void success(@NonNull CaptureResult result);

		void failure(@NonNull CaptureFailure captureFailure);
	}

	public WaitForAnyState(@NonNull CaptureResult.Key<T> key, @NonNull Collection<T> values, @NonNull Listener listener, int numResultsLeftToDrop) {
		this.key = key;
		this.values = values;
		this.listener = listener;
		this.numResultsLeftToDrop = numResultsLeftToDrop;
	}

	@Override
	public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
		super.onCaptureCompleted(session, request, result);

		if (fired) {
			return;
		}

		Log.e(TAG, "(leftToDrop = " + numResultsLeftToDrop + "): " + key + ": " + result.get(key));

		// Example: with numResultsLeftToDrop at 2, the first two completed results are skipped
		// whatever their value, and the third is the first one tested.
		if (numResultsLeftToDrop > 0) {
			--numResultsLeftToDrop;
			return;
		}

		T value = result.get(key);

		// A result whose value is not in values leaves the callback waiting for the next completed
		// capture.
		if (values.contains(value)) {
			fired = true;
			listener.success(result);
		}
	}

	@Override
	public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
		super.onCaptureFailed(session, request, failure);

		if (fired) {
			return;
		}

		// A failure ends the wait even while results are still being dropped, since the drop count
		// is not checked here.
		fired = true;
		listener.failure(failure);
	}
}
