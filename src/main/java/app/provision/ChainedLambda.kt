/*
 * Packs up to three captured values and a kind number into one reusable single-argument function.
 * Kinds 3, 4 and 5 combine two results into a three-argument call. Kind 8 forwards sensor events
 * only for the current run token. Kind 11 routes a call's result to success and failure callbacks,
 * and the default kind shows a message notification.
 */
package app.provision

import android.graphics.Bitmap
import app.retry.Result2
import com.renratro.titan.messaging.MessagingService
import app.json.decode.DeferredAction as SessionTracker
import app.diagnostics.SensorEventStream as EventSink
import app.util2.LogFlows
import app.speedtest.SpeedTestEvent
import app.channel.ActionContext
import app.operations.ActionLambda
import app.performance.CleaningCallback
import app.speedtest.ServiceFeedback

/**
 * Single-argument function capturing up to three values; [switchId] selects the behaviour.
 */
class ChainedLambda(
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val switchId: Int
) : Function1<Any?, Any?> {

    // Places the function into [capturedB].
    constructor(capturedB: Function1<Any?, Any?>, capturedA: Any?, capturedC: Any?, switchId: Int) :
        this(capturedA, capturedB as Any?, capturedC, switchId)

    override fun invoke(p: Any?): Any? {
        return when (switchId) {
            // Kinds 0-2, 6, 7 and 10 are in ChainedLambdaLibrary.kt (kept out).
            3 -> {
                // With A=r1, B=r2, C=f and input x, this runs r1.flatMap(kind 4), which runs
                // r2.map(kind 5), which finally calls f(x, v1, v2) with the values r1 and r2 pass
                // on.
                val next = ChainedLambda(capturedB, capturedC, p, 4)
                (capturedA as Result2).flatMap(next)
            }
            4 -> {
                val next = ChainedLambda(capturedB, capturedC, p, 5)
                (capturedA as Result2).map(next)
            }
            5 -> (capturedA as Function3<Any?, Any?, Any?, Any?>).invoke(capturedB, capturedC, p)
            8 -> {
                val event = p as SpeedTestEvent
                // Callers put a fresh Any() in capturedA, so this is an identity check: once a
                // newer run overwrites the tracker's value, this forwarder drops every event.
                if (capturedA == (capturedB as SessionTracker).value) {
                    (capturedC as EventSink).emit(event)
                }
                Unit
            }
            11 -> {
                val request = capturedA as ActionContext
                ((capturedB as Function1<Any?, Any?>).invoke(p) as Result2)
                    .onSuccess(ActionLambda(6, request, capturedC as ServiceFeedback))
                    .onFailure(CleaningCallback(request, 16))
                Unit
            }
            else -> {
                val result = p as Result2
                val bitmap = LogFlows.getOrDefault(result, null) as Bitmap?
                val session = capturedB as SessionTracker
                val service = capturedA as MessagingService
                service.showNotification(session, bitmap)
                // The notification is shown for either outcome. A failure is then also reported
                // through kind 27, which takes this service as captured and needs capturedC to be
                // the push payload.
                result.onFailure(DispatchLambda(27, service, capturedC))
                Unit
            }
        }
    }
}

