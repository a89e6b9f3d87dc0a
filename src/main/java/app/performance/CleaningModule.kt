package app.performance

import adapters.ResultAdapter
import com.renratro.titan.serialization.DecoderError
import completions.CompletionLambda
import core.Failure
import app.channel.Outcome
import core.ServiceCall
import app.retry.Success
import decoding.ParameterDecoder
import hardware.HardwareService
import lambdas.RouteLambda
import outcomes.Outcomes
import routing.DefaultTask
import routing.DeferredTask
import routing.Request
import routing.Requests
import routing.Route
import routing.RouteTask
import wrappers.HardwareWrapper

/**
 * The constructor fixes kind. Kind 0 holds a hardware service and a ServiceCall, kind 1 a hardware
 * service and a decoder, and kind 2 a decoder and a HardwareWrapper. Casts elsewhere rely on this
 * mapping.
 */
class CleaningModule : Route {
    val kind: Int
    val service: Any
    val collaborator: Any

    constructor(decoder: ParameterDecoder, hardwareWrapper: HardwareWrapper) {
        kind = 2
        service = decoder
        collaborator = hardwareWrapper
    }

    override fun handle(request: Request): RouteTask {
        return when (kind) {
            0 -> DeferredTask(1, RouteLambda(14, this, request), CompletionLambda(this, 26))
            1 -> {
                // Kind 1 decodes the parameters immediately; only for this kind is the
                // collaborator the decoder.
                val result = ((collaborator as ParameterDecoder).invoke(request.parameters) as Outcome<*, *>)
                    .map(ResultAdapter(3, this, request))
                // Parameters that fail to decode become a task that reports the error.
                val mapped = when (result) {
                    is Success -> Success(result.value)
                    is Failure -> Success(Requests.failureTask(request, result.error as DecoderError))
                }
                // Both branches produce Success, so DefaultTask is only the value that getOrElse
                // requires.
                Outcomes.getOrElse(mapped, DefaultTask()) as RouteTask
            }
            else -> DeferredTask(1, RouteLambda(17, this, request), CompletionLambda(this, 29))
        }
    }

    constructor(service: HardwareService, serviceCall: ServiceCall) {
        kind = 0
        this.service = service
        collaborator = serviceCall
    }

    constructor(service: HardwareService, decoder: ParameterDecoder) {
        kind = 1
        this.service = service
        collaborator = decoder
    }
}
