package app.performance

import adapters.ResultAdapter
import com.renratro.titan.launch.LaunchParams
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import core.Failure
import core.ServiceCall
import app.retry.Success
import core.TaskService
import decoding.ParameterDecoder
import launcher.AppLauncher
import lambdas.RouteLambda
import app.channel.NoOpCancellable as DefaultTask
import app.channel.CancellableTask as DeferredTask
import app.channel.ActionContext as Request
import app.channel.Navigator
import app.retry.Result2
import app.channel.Handler2 as Route
import app.channel.Outcome as RouteTask
import routing.SingleTask
import sensors.SensorService
import telemetryio.TelemetryEncoder
import touchscreen.TouchScreenService
import uidiagnostics.OutcomeCallback
import validation.LaunchRequestParser

/**
 * The constructor fixes kind, and the types held in service, collaborator and action differ per
 * kind. Kind 0 holds a task service, decoder and encoder. Kind 1 holds a ServiceCall, touch-screen
 * service and ServiceCall. Kind 2 holds a launcher, launch parameters and parser. Kind 3 holds a sensor
 * service, decoder and ServiceCall. The casts in handle and in the callbacks must match this
 * mapping.
 */
class LaunchHandlers : Route {
    val kind: Int
    val service: Any
    val collaborator: Any
    val action: Function1<*, *>

    constructor(sensorService: SensorService, decoder: ParameterDecoder, outcomeCall: ServiceCall) {
        kind = 3
        service = sensorService
        collaborator = decoder
        action = outcomeCall
    }

    override fun handle(request: Request): RouteTask {
        return when (kind) {
            0 -> SingleTask(RouteLambda(21, this, request))
            1 -> DeferredTask(1, RouteLambda(22, this, request), LaunchRouteLambda(this, 2))
            2 -> {
                // The parser runs immediately, and both success and failure are turned into a
                // RouteTask.
                val result = ((action as LaunchRequestParser).invoke(request) as Result2)
                    .map(ResultAdapter(10, this, request))
                // A parse failure is turned into a task that reports the error.
                val mapped = when (result) {
                    is Success -> Success(result.value)
                    is Failure -> Success(Navigator.errorResponse(request, result.error as Exception))
                }
                // Both branches above produce Success, so DefaultTask is only the value that
                // getOrElse requires.
                mapped.getOrDefault(DefaultTask()) as RouteTask
            }
            else -> DeferredTask(1, RouteLambda(26, this, request), LaunchRouteLambda(this, 3))
        }
    }

    /**
     * Valid only where action is a ServiceCall, which means kinds 1 and 3; other kinds fail the
     * cast.
     */
    fun handleOutcome(outcome: UIDiagnosticOutcome, request: Request) {
        ((action as ServiceCall).invoke(outcome) as Result2)
            .onSuccess(OutcomeCallback(request, 0))
            .onFailure(OutcomeCallback(request, 1))
    }

    constructor(service: TaskService, decoder: ParameterDecoder, encoder: TelemetryEncoder) {
        kind = 0
        this.service = service
        collaborator = decoder
        action = encoder
    }

    constructor(launcher: AppLauncher, params: LaunchParams, parser: LaunchRequestParser) {
        kind = 2
        service = launcher
        collaborator = params
        action = parser
    }

    constructor(requestCall: ServiceCall, service: TouchScreenService, outcomeCall: ServiceCall) {
        kind = 1
        this.service = requestCall
        collaborator = service
        action = outcomeCall
    }
}
