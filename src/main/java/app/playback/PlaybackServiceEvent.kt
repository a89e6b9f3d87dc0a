package app.playback

import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState

/**
 * Event emitted by the playback service.
 *
 * @property state the state reached by the system.
 * @property isLast whether the controller stops after reporting this event
 */
data class PlaybackServiceEvent(
    val state: PlaybackServiceState,
    val isLast: Boolean
)
