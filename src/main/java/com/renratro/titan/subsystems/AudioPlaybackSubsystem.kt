package com.renratro.titan.subsystems

import a3.JsonClass
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState

class AudioPlaybackSubsystem {
    /**
     * Serialized by the generated adapter; outcome is required and never null.
     */
    @JsonClass(generateAdapter = true)
    data class PlaybackResult(val outcome: PlaybackServiceState)
}
