/*
 * Wraps each PlaybackServiceState in a PlaybackResult, the type that ResponseSerializer encodes to
 * JSON at index 16.
 */
package app.json.decode

import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import com.renratro.titan.subsystems.AudioPlaybackSubsystem.PlaybackResult

object PlaybackResultFactory : (PlaybackServiceState) -> PlaybackResult {
    override fun invoke(state: PlaybackServiceState): PlaybackResult {
        return PlaybackResult(state)
    }
}
