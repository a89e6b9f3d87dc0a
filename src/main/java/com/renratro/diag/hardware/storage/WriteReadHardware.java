package com.renratro.diag.hardware.storage;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

public interface WriteReadHardware {

	/**
	 * Every instance writes this same name, so two instances working in one directory overwrite
	 * and delete each other's file.
	 */
	public static final String FILE_NAME = "diagfile";

	/*
	 * Each implementing WriteReadHardware must check if hardware exists.
	 *
	 */
	public boolean exists();

	/**
	 * Writes data to a file before reading it and returning as the result.
	 * <p>
	 *
	 * @param data     data that need to be written
	 * @param listener a listener that recieves the result
	 * @pre hardware exists
	 */

	public void start(@NonNull String data, @NonNull final Action1<Result<String>> listener);

	/**
	 * Called to stop any reads/writes currently in progress after the listener
	 * is called, and resets everything.
	 *
	 * @pre hardware exists
	 * @pre a write/read operation is in progress
	 */
	public void stop();
}
