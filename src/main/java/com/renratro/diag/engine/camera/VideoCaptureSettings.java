/*
 * Holds the flash, sound and size choices for one video capture; each is required non-null and
 * fixed at construction.
 */
package com.renratro.diag.engine.camera;

import androidx.annotation.NonNull;

public class VideoCaptureSettings {

	@NonNull
	public final FlashUsage flashUsage;

	@NonNull
	public final CameraSound cameraSound;

	@NonNull
	public final CameraSize cameraSize;

	public VideoCaptureSettings(@NonNull FlashUsage flashUsage, @NonNull CameraSound cameraSound, @NonNull CameraSize cameraSize) {
		this.flashUsage = flashUsage;
		this.cameraSound = cameraSound;
		this.cameraSize = cameraSize;
	}
}
