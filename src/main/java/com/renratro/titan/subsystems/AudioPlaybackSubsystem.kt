/*
 * Holds PlaybackResult, a Moshi-serialized wrapper whose one field, outcome, carries a
 * PlaybackServiceState.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.JsonClass
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState

class AudioPlaybackSubsystem {
    @JsonClass(generateAdapter = true)
    data class PlaybackResult(val outcome: PlaybackServiceState)
}
