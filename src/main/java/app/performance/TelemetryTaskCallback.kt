package app.performance

import com.renratro.titan.telemetry.TelemetryTask
import app.channel.Outcome
import core.TaskService
import diagnostics.DiagnosticLambda
import mappers.Mapper
import outcomes.Outcomes
import routing.Request
import routing.Requests
import telemetry.TelemetryError
import telemetryerrors.WrappedTelemetryError

/**
 * Kind 0 runs a TelemetryTask, kind 1 handles its outcome, and any other kind fails the request
 * with a TelemetryError.
 */
class TelemetryTaskCallback(val handlers: LaunchHandlers, val request: Request, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val task = p1 as TelemetryTask
                (handlers.service as TaskService).run(TelemetryTaskCallback(handlers, request, 1), task)
                return Unit
            }
            1 -> {
                val result = p1 as Outcome<*, *>
                // Failures from the chain re-enter as kind 2 on the same request.
                Outcomes.flatMap(result, DiagnosticLambda(handlers, 6)).map(Mapper(15))
                    .onSuccess(RequestResultCallback(request, 7))
                    .onFailure(TelemetryTaskCallback(handlers, request, 2))
                return Unit
            }
            else -> {
                val error = p1 as TelemetryError
                // Wrapped errors fail the request with their inner cause instead of the wrapper.
                if (error is WrappedTelemetryError) {
                    Requests.failWithCause(request, error.inner)
                } else {
                    Requests.fail(request, error)
                }
                return Unit
            }
        }
    }
}
