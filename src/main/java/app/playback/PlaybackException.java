/*
 * Checked base for playback failures; catching it covers the decoding and background exceptions.
 */
package app.playback;

public abstract class PlaybackException extends Exception {
}
