package app.performance

import app.channel.ActionContext
import app.channel.Navigator
import app.operations.ActionLambda
import app.playback.BusyError
import app.playback.DecodingErrorException
import app.playback.EncodeError
import app.playback.PlaybackServiceEvent
import app.retry.Result2
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import com.renratro.titan.serialization.EncoderError

/**
 * Handles audio playback state updates and audio errors for a request.
 */
class AudioPlaybackCallback(val module: CleaningModule, val request: ActionContext, val kind: Int) : (Any?) -> Unit {
    /**
     * Kind 0 takes a PlaybackServiceEvent; any other kind takes the PlaybackException of a start
     * that failed.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val update = p1 as PlaybackServiceEvent
                val state = update.state
                when (state) {
                    // A decoding error fails the request at once, without calling the service.
                    PlaybackServiceState.PlaybackDecodingError -> Navigator.failWithException(request, DecodingErrorException.INSTANCE)
                    else -> {
                        // Each state reaches the page as a response; the last one completes it.
                        ((module.collaborator as (Any?) -> Any?).invoke(state) as Result2)
                            .mapError { EncodeError(it as EncoderError) }
                            .onSuccess(ActionLambda(1, request, update))
                            .onFailure { Navigator.failWithException(request, it as Exception) }
                    }
                }
            }
            else -> {
                val error = p1 as Exception
                // A busy error fails the request with the lock's error (a BUSY error).
                if (error is BusyError) {
                    Navigator.failWithError(request, error.error)
                } else {
                    Navigator.failWithException(request, error)
                }
            }
        }
    }
}
