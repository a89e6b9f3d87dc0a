package com.renratro.diag.engine.audio;

/**
 * Represents the current state of a player
 */
public enum AudioState {
	/**
	 * Playback states plus outcomes for ringer mode, focus, port availability and decoding.
	 */
	playing,
	paused,
	stopped,
	ringModeRequired,
	ringModeAvailable,
	audioServiceUnavailable,
	audioFocusRejected,
	portJustBecameAvailable,
	portUnavailable,
	unspecified,
	decodingError
}
