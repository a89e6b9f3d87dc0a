/*
 * Keeps the page's single monitor request and answers it with each connectivity update. handle
 * accepts only the host "monitor", stores the context in the locked map under that key and returns
 * a cancellable task. onConnectivityChanged later encodes each update and, while holding the map's
 * lock, sends either the encoded text or an encoding failure to the stored context.
 */
package app.performance

import app.cache.LockedMap
import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Navigator
import app.channel.Outcome
import app.connectivity.ConnectivityInfo
import app.json.decode.ResponseSerializer
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.serialization.EncoderError

class MonitorRequestHandler(
        @JvmField val monitor: Storage,
        val client: ResponseSerializer
) : BaseRequestHandler<String>() {

    /** The page's monitor request, answered with each connectivity change. */
    @JvmField
    val cache = LockedMap()

    /**
     * Any other host fails with InvalidHostError before the rate limiter is consulted.
     */
    override fun parseEvent(context: ActionContext): Result2 =
        when (context.uri.host) {
            "monitor" -> Success("monitor")
            else -> Failure2(InvalidHostError)
        }

    /**
     * The request is kept under "monitor"; starting subscribes to the monitor, cancelling stops it.
     */
    override fun handleEvent(event: String, context: ActionContext): Outcome {
        cache.put(event, context)
        return CancellableTask(1, StopMonitorAction(this, 0), StopMonitorAction(this, 1))
    }

    fun onConnectivityChanged(response: ConnectivityInfo) {
        // Encoding runs before the lock is taken, so the lock covers only the lookup and the
        // reply.
        val encoded = client.invoke(response)
        cache.lock.lock()
        try {
            // If no request has been stored yet, the update is dropped.
            val context = cache.map["monitor"] as ActionContext? ?: return
            when (encoded) {
                is Success -> context.setMethod(encoded.value as String)
                is Failure2 -> Navigator.failWithException(context, EncodingError2(encoded.error as EncoderError))
            }
        } finally {
            cache.lock.unlock()
        }
    }
}
