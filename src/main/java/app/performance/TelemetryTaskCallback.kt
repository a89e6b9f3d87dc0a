package app.performance

import com.renratro.titan.telemetry.TelemetryTask
import app.channel.ActionContext as Request
import app.channel.Navigator
import app.retry.PlaybackControl
import app.retry.Result2
import mappers.Mapper
import telemetry.Busy as WrappedTelemetryError
import telemetryio.TelemetryEncoder

/**
 * Kind 0 runs a TelemetryTask, kind 1 handles its outcome, and any other kind fails the request
 * with a TelemetryError.
 */
class TelemetryTaskCallback(val handlers: LaunchHandlers, val request: Request, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val task = p1 as TelemetryTask
                // The service is the module under the "hekasdk" lock (LockedService): a busy lock fails the start.
                (handlers.service as PlaybackControl).start(TelemetryTaskCallback(handlers, request, 1), task)
                    .onFailure(TelemetryTaskCallback(handlers, request, 2))
                return
            }
            1 -> {
                val result = p1 as Result2
                // Failures from the chain re-enter as kind 2 on the same request.
                // The report goes through the route's encoder (DiagnosticLambda kind 6); an encoding failure
                // becomes the telemetry EncoderError.
                result.flatMap { ((handlers.action as TelemetryEncoder).invoke(it) as Result2).mapError(Mapper(15)) }
                    .onSuccess(RequestResultCallback(request, 7))
                    .onFailure(TelemetryTaskCallback(handlers, request, 2))
                return
            }
            else -> {
                val error = p1 as Exception
                // Wrapped errors fail the request with their inner cause instead of the wrapper.
                if (error is WrappedTelemetryError) {
                    Navigator.failWithError(request, error.error)
                } else {
                    Navigator.failWithException(request, error)
                }
                return
            }
        }
    }
}
