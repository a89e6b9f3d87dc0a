package com.renratro.diag.engine.audio;

/**
 * Records audio.
 */
public interface AudioRecorder {
	/**
	 * Starts recording.
	 */
	void record();

	/**
	 * Stops the active recording.
	 */
	void stop();

	/**
	 * Clears any recording resources that may have been obtained.
	 */
	void clear();
}
