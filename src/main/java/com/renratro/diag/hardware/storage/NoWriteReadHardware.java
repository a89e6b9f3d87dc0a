/*
 * Stands in for absent storage: it reports that no hardware exists and answers every start at once
 * with a failure carrying the message given at construction.
 */
package com.renratro.diag.hardware.storage;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

class NoWriteReadHardware implements WriteReadHardware {

	@NonNull
	private final String message;

	public NoWriteReadHardware(@NonNull String message) {
		this.message = message;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public void start(@NonNull String data, @NonNull Action1<Result<String>> listener) {
		listener.execute(Result.failure(message));
	}

	@Override
	public void stop() {
	}

}
