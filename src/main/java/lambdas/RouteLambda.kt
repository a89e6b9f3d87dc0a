package lambdas

import app.channel.ActionContext
import app.channel.Navigator
import app.performance.LaunchHandlers
import app.performance.ServiceResultCallback
import app.performance.TelemetryTaskCallback
import app.retry.Result2
import core.ServiceCall
import decoding.ParameterDecoder
import diagnostic.tasks.ProximityTestHandler

/**
 * The start of a LaunchHandlers route, by kind: 22 reads the touch-screen configuration from the
 * request (ServiceResultCallback then runs the test), 26 reads the proximity test's duration
 * (ProximityTestHandler runs it), 21 decodes the telemetry task (TelemetryTaskCallback runs it). A
 * request whose parameters do not decode fails with the error.
 */
class RouteLambda(val kind: Int, val handlers: LaunchHandlers, val request: ActionContext) : () -> Any? {
    override fun invoke(): Any? {
        val decoded = when (kind) {
            21 -> (handlers.collaborator as ParameterDecoder).invoke(request.parameters)
            22 -> (handlers.service as ServiceCall).invoke(request.parameters) as Result2
            26 -> (handlers.collaborator as ParameterDecoder).invoke(request.parameters)
            else -> return Unit
        }
        decoded.onSuccess {
            when (kind) {
                21 -> TelemetryTaskCallback(handlers, request, 0).invoke(it)
                22 -> ServiceResultCallback(handlers, request, 0).invoke(it)
                else -> ProximityTestHandler(handlers, request, 0).invoke(it)
            }
        }
            .onFailure { Navigator.failWithException(request, it as Exception) }
        return Unit
    }
}
