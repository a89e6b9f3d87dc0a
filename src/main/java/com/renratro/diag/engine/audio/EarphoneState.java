package com.renratro.diag.engine.audio;

/**
 * Represents the state of the earphone connection. {@link #unspecified} is used when a tracker cannot detect the state accurately.
 */
public enum EarphoneState {
	plugged,
	unplugged,
	/**
	 * Composite trackers never report this; their update treats it as unplugged.
	 */
	unspecified
}
