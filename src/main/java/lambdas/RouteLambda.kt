package lambdas

import app.channel.ActionContext
import app.channel.Navigator
import app.performance.LaunchHandlers
import app.performance.ServiceResultCallback
import app.retry.Result2
import core.ServiceCall
import decoding.ParameterDecoder
import diagnostic.tasks.ProximityTestHandler

/**
 * The start of a LaunchHandlers route, by kind: 22 reads the touch-screen configuration from the
 * request (ServiceResultCallback then runs the test), 26 reads the proximity test's duration
 * (ProximityTestHandler runs it). A request whose parameters do not decode fails with the error.
 * Kind 21 (telemetry) joins with the telemetry issue.
 */
class RouteLambda(val kind: Int, val handlers: LaunchHandlers, val request: ActionContext) : () -> Any? {
    override fun invoke(): Any? {
        val decoded = when (kind) {
            22 -> (handlers.service as ServiceCall).invoke(request.parameters) as Result2
            26 -> (handlers.collaborator as ParameterDecoder).invoke(request.parameters)
            else -> return Unit
        }
        decoded.onSuccess { if (kind == 22) ServiceResultCallback(handlers, request, 0).invoke(it) else ProximityTestHandler(handlers, request, 0).invoke(it) }
            .onFailure { Navigator.failWithException(request, it as Exception) }
        return Unit
    }
}
