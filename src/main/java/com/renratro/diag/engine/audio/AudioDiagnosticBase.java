/*
 * Integer constants from ten to twelve for earphone, loudspeaker and receiver outputs.
 */
package com.renratro.diag.engine.audio;

public final class AudioDiagnosticBase {

	public static final int EARPHONE = 10;
	public static final int LOUDSPEAKER = 11;
	public static final int RECEIVER = 12;

}
