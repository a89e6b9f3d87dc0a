/*
 * Builds a WriteReadHardware for the SD card, the app's internal files directory or a given path.
 * When the location is unavailable it returns a NoWriteReadHardware with an explanatory message
 * instead. Every real instance uses the shared FILE_NAME.
 */
package com.renratro.diag.hardware.storage;

import android.content.Context;

import com.renratro.diag.deviceinfo.storage.Storage;

public abstract class WriteReadHardwareFactory {

	public static WriteReadHardware createSdCard(Context context) {
		return Storage.sdCardPath(context).map(e -> (WriteReadHardware) new AndroidWriteReadHardware(e, WriteReadHardware.FILE_NAME)).getOrElse(() -> new NoWriteReadHardware("No SD card"));
	}

	public static WriteReadHardware createInternal(Context context) {
		String path = context.getFilesDir().getAbsolutePath();
		return path != null ? new AndroidWriteReadHardware(path, WriteReadHardware.FILE_NAME) : new NoWriteReadHardware("No internal Storage");
	}

	/**
	 * No existence check is made on the path here, so a bad path only shows up as a write failure
	 * reported by start.
	 */
	public static WriteReadHardware createAtPath(String path) {
		return new AndroidWriteReadHardware(path, WriteReadHardware.FILE_NAME);
	}

	public static WriteReadHardware createNoSdCard() {
		return new NoWriteReadHardware("No SD card");
	}
}
