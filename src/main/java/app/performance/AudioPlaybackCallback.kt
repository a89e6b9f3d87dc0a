package app.performance

import adapters.ResultAdapter
import audio.AudioError
import audio.AudioStateError
import audio.PlaybackUpdate
import audio.WrappedAudioError
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import app.channel.Outcome
import core.ServiceCall
import mappers.Mapper
import routing.Request
import routing.Requests

/**
 * Handles audio playback state updates and audio errors for a request.
 */
class AudioPlaybackCallback(val module: CleaningModule, val request: Request, val kind: Int) : (Any?) -> Any {
    /**
     * Kind 0 takes a PlaybackUpdate; any other kind takes an AudioError.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val update = p1 as PlaybackUpdate
                val state = update.state
                when (state) {
                    // An UNAVAILABLE state fails the request at once, without calling the service.
                    PlaybackServiceState.UNAVAILABLE -> Requests.fail(request, AudioStateError)
                    else -> {
                        ((module.collaborator as ServiceCall).invoke(state) as Outcome<*, *>)
                            .mapError(Mapper(12))
                            .onSuccess(ResultAdapter(1, request, update))
                            .onFailure(CleaningCallback(request, 0))
                    }
                }
                return Unit
            }
            else -> {
                val error = p1 as AudioError
                // Wrapped errors fail the request with their inner cause.
                if (error is WrappedAudioError) {
                    Requests.failWithCause(request, error.inner)
                } else {
                    Requests.fail(request, error)
                }
                return Unit
            }
        }
    }
}
