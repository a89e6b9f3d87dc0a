package app.playback

/**
 * What an [AudioPlaybackController] plays; [PlayerFactory] is the one kind.
 */
interface PlayerSpec
