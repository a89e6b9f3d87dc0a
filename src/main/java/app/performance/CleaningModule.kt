package app.performance

import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome
import app.json.decode.ModelJsonDecoder
import app.provision.SwitchTask
import app.provision.SwitchTask2
import app.retry.Failure2
import app.retry.PlaybackControl
import app.retry.Result2
import app.retry.Success
import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError

/**
 * The constructor fixes kind. Kind 0 holds a hardware service and a ServiceCall (the audio
 * playback route), kind 1 a hardware service and a decoder (the data cleaning route), and kind 2 a
 * decoder and a HardwareWrapper. Casts elsewhere rely on this mapping.
 */
class CleaningModule : Handler2 {
    val kind: Int
    val handler: Any
    val collaborator: Any

    /** The cleaning start (SwitchTask kind 4) reads the service under this name. */
    val backgroundStartGuard: Any get() = handler

    constructor(decoder: ModelJsonDecoder, hardwareWrapper: Any) {
        kind = 2
        handler = decoder
        collaborator = hardwareWrapper
    }

    override fun handle(request: ActionContext): Outcome {
        return when (kind) {
            // The start is SwitchTask2 kind 14: the service reports to the callback, and a failed
            // start fails the request.
            0 -> CancellableTask(1, SwitchTask2(14, this, request), { (handler as PlaybackControl).stop() })
            1 -> {
                // Kind 1 decodes the parameters immediately; only for this kind is the
                // collaborator the decoder.
                val result = (collaborator as ModelJsonDecoder).invoke(request.parameters)
                    .map { params -> start(params, request) }
                // Parameters that fail to decode become a task that reports the error.
                val mapped = when (result) {
                    is Success -> Success(result.value)
                    is Failure2 -> Success(Navigator.errorResponse(request, result.error as DecoderError))
                }
                // Both branches produce Success, so the default is only the value that
                // getOrDefault requires.
                LogFlows.getOrDefault(mapped, null) as Outcome
            }
            // The manual diagnostics route: its start is SwitchTask2 kind 17, joined with that
            // subsystem.
            else -> Navigator.errorResponse(request, UnsupportedOperationException("manual diagnostics route"))
        }
    }

    private fun start(params: Any?, request: ActionContext): Outcome =
        CancellableTask(1, SwitchTask(this, params!!, request, 4), { (handler as PlaybackControl).stop() })

    constructor(service: PlaybackControl, serviceCall: (Any?) -> Any?) {
        kind = 0
        handler = service
        collaborator = serviceCall
    }

    constructor(service: PlaybackControl, decoder: ModelJsonDecoder) {
        kind = 1
        handler = service
        collaborator = decoder
    }
}
