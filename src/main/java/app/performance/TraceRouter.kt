package app.performance

import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.subsystems.PerformanceEvent
import com.renratro.titan.subsystems.PerformanceSubsystemError
import java.util.Locale

class TraceRouter (private val service: PerformanceService) : Handler2 {
    override fun handle(context: ActionContext): Outcome {
        val host = context.uri().host
        // The host names the performance event, the path names the trace
        val request: Result2 = if (host == null) {
            Failure2(NoHostError)
        } else {
            val path = context.uri().path
            if (path != null) {
                // A path of "/" leaves an empty trace name, which still counts as success here.
                val traceName = StringUtils.removePrefix(path, "/")
                try {
                    // Upper-cased with Locale.ROOT so the enum lookup does not vary with the
                    // device locale; any name matching no constant falls into the catch.
                    val event = PerformanceEvent.valueOf(host.uppercase(Locale.ROOT))
                    Success(EnvironmentKey(event, traceName))
                } catch (e: Exception) {
                    Failure2(UnknownRequestError(context.uri()))
                }
            } else {
                Failure2(TraceNameNotFoundError)
            }
        }
        // Every failure goes through context.failure; OutcomeFallback is used only if neither
        // branch yields a value.
        return request
                .map { key -> service.trace(key, context) }
                .mapError { context.failure(it) }
                .getOrDefault(OutcomeFallback())
    }
}
