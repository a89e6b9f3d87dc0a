package app.playback

/**
 * An event of the player: [PlayingEvent], or one of the [ErrorFactory] events.
 */
abstract class PlayerEvent
