package telemetry

import R2.f_2
import androidx.core.app.NotificationManagerCompat
import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.renratro.titan.subsystems.networking.models.NetworkRequestParams
import com.renratro.titan.subsystems.networking.models.NetworkingRequest
import com.google.android.gms.internal.measurement.h2_2
import flows.Flows
import mapping.ResultMapper
import network.RouterCallback
import network.RouterRequest
import app.retry.CallableSource
import app.retry.Completable
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

/**
 * Kind 0 sends a RouterRequest, kind 1 reports the notification setting, and any other kind posts
 * a map as JSON.
 */
class RequestHandler(val context: TelemetryContext, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any {
        return when (kind) {
            0 -> Completable(RouterCallback(context.router, o as RouterRequest, 4))
            1 -> {
                val callback = o as Function1<Any, Any?>
                // The answer is delivered through the callback; the Unit return carries nothing.
                callback(Success(NotificationManagerCompat.from(context.app).areNotificationsEnabled()))
                Unit
            }
            else -> {
                val map = o as Map<*, *>
                // Encoding failures are caught here and become a failed Result2, so the flow still
                // runs and reports the error instead of throwing.
                val result: Result2 = try {
                    val json = f_2().j(h2_2.p(map))
                    val params = NetworkRequestParams(HTTPMethod.POST, json, null,
                            ParameterEncoding.jsonEncoding)

                    Success(NetworkingRequest(context.environment.dropOffUrl, params))
                } catch (e: Exception) {
                    Failure2(e)
                }
                // The request is built lazily and then sent through kind 0, the routing branch.
                Flows.flatMap(Completable(CallableSource(ResultMapper(result, 10))), RequestHandler(context, 0))
            }
        }
    }
}
