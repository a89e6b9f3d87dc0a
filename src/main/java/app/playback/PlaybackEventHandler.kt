/*
 * Kind 0 keeps a small state machine in the controller's PlaybackStateHolder: terminal and
 * userVisible flags plus the last reported state. Each player event maps to a PlaybackStates
 * value, and the controller's callback receives it only when it differs from the last one. An
 * event flagged isLast makes the controller stop. Kind 1 stores and starts the created player, and
 * the failure kind drops state and callback, so later events are ignored.
 */
package app.playback

import com.renratro.diag.engine.audio.SimpleAudioPlayer

/**
 * Handles the steps of [AudioPlaybackController.start]: player events (kind 0),
 * the created player (kind 1) and a failure (other kinds).
 */
class PlaybackEventHandler(
    private val controller: AudioPlaybackController,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val event = p1 as PlayerEvent
                // State is null after stop or a failure, in which case the event is dropped.
                val state = controller.state as PlaybackStateHolder?
                var emitted: PlaybackServiceEvent? = null
                if (state != null) {
                    val next: PlaybackServiceEvent? = when (event) {
                        is NotPlayingEvent -> {
                            // NotPlaying events are ignored until a CannotPlay or Playing event
                            // has set terminal.
                            if (state.terminal) {
                                when (event.reason) {
                                    SimpleAudioPlayer.NotPlayingReason.portJustBecameAvailable -> {
                                        // Clears the flag set on portUnavailable, so a later
                                        // sessionInterrupted reports phoneCallStarted rather than
                                        // playbackCanStart.
                                        state.userVisible = false
                                        PlaybackStates.playbackCanStart
                                    }
                                    SimpleAudioPlayer.NotPlayingReason.sessionJustResumed,
                                    SimpleAudioPlayer.NotPlayingReason.unspecified ->
                                        PlaybackStates.playbackCanStart
                                    SimpleAudioPlayer.NotPlayingReason.stopped ->
                                        PlaybackStates.playbackCompleted
                                }
                            } else {
                                null
                            }
                        }
                        is CannotPlayEvent -> {
                            state.terminal = true
                            when (event.reason) {
                                SimpleAudioPlayer.CannotPlayReason.sessionInterrupted ->
                                    if (state.userVisible) {
                                        PlaybackStates.playbackCanStart
                                    } else {
                                        PlaybackStates.phoneCallStarted
                                    }
                                SimpleAudioPlayer.CannotPlayReason.decodingError ->
                                    PlaybackStates.decodingError
                                SimpleAudioPlayer.CannotPlayReason.portUnavailable -> {
                                    state.userVisible = true
                                    PlaybackStates.earphonesPluggedIn
                                }
                            }
                        }
                        is PlayingEvent -> {
                            state.terminal = true
                            PlaybackStates.playbackStarted
                        }
                        else -> null
                    }
                    // only a change of state is reported
                    if (next != null && state.state != next.state) {
                        // Example: two PlayingEvents in a row report playbackStarted only once.
                        state.state = next.state
                        emitted = next
                    }
                }
                if (emitted != null) {
                    controller.callback?.invoke(emitted)
                    if (emitted.isLast) {
                        // stop clears state and callback, so any events after the last one are
                        // dropped.
                        controller.stop()
                    }
                }
            }
            1 -> {
                val player = p1 as SimpleAudioPlayer
                // The player is stored before play, so stop can stop and release it.
                controller.player = player
                player.play()
            }
            else -> {
                controller.state = null
                controller.callback = null
            }
        }
    }
}
