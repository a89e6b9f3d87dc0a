/*
 * Turns a trace request URI into a key made of a performance event and a trace name, then passes
 * that key with the context to the service. A missing host, a missing path or an unknown event
 * name becomes a failure that is reported through the context.
 */
package app.performance

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.subsystems.PerformanceEvent
import java.util.Locale

class TraceRouter (private val service: PerformanceService) : Handler2 {
    override fun handle(context: ActionContext): Outcome {
        val host = context.uri.host
        // The host names the performance event, the path names the trace
        val request: Result2 = if (host == null) {
            Failure2(NoHostError)
        } else {
            val path = context.uri.path
            if (path != null) {
                // Example: the path "/startup" gives the trace name "startup".
                val traceName = path.removePrefix("/")
                try {
                    // For example, the host "foo" is looked up as the constant FOO. The root
                    // locale keeps this case mapping the same on every device.
                    val event = PerformanceEvent.valueOf(host.uppercase(Locale.ROOT))
                    Success(EnvironmentKey(event, traceName))
                } catch (e: Exception) {
                    Failure2(UnknownRequestError(context.uri))
                }
            } else {
                Failure2(TraceNameNotFoundError)
            }
        }
        // Every failure is sent through the context, and the no-op outcome is tracked for it.
        return request
                .map { key -> service.trace(key as EnvironmentKey, context) }
                .mapError { Navigator.failWithException(context, it as Exception) }
                .getOrDefault(NoOpCancellable()) as Outcome
    }
}
