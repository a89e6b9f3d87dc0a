package app.playback;

/**
 * Base of the player events that say the sound is not playing.
 */
public abstract class ErrorFactory extends PlayerEvent {
}
