package com.renratro.diag.engine.audio;

import androidx.annotation.FloatRange;

/**
 * Controls playback of audio.
 */
public interface AudioPlayer {

	/**
	 * Starts playback.
	 */
	void play();

	/**
	 * Pauses playback.
	 */
	void pause();

	/**
	 * Stops playback.
	 */
	void stop();

	/**
	 * Resets the player.
	 */
	void clear();

	/**
	 * Sets up current player's volume.
	 *
	 * @param volume Volume to set (value between <code>0.0f</code> and <code>1.0f</code>)
	 */
	void setVolume(@FloatRange(from = 0.0D, to = 1.0D) float volume);
}
