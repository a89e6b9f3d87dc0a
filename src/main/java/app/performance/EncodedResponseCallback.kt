/*
 * Handles the result of encoding a deep-link response. Kind 0 passes the encoded string to the
 * request stored under Unit in the handler's listeners, under the handler's lock. Any other kind
 * logs the EncoderError with the handler's tag.
 */
package app.performance

import android.util.Log
import com.renratro.titan.serialization.EncoderError
import app.channel.ActionContext
import app.util2.LogFlows
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

class EncodedResponseCallback(val handler: DeepLinkHandler, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val encodedResponse = p1 as String
                val listeners = handler.listeners
                val lock = listeners.second as ReentrantLock
                // Unlocking in finally releases the lock even if setMethod throws. Otherwise later
                // users of this lock would block.
                lock.lock()
                val registered = listeners.first as LinkedHashMap<Any, Any?>
                try {
                    registered.containsKey(Unit)
                    // Forward the response to the request waiting for this event, if any.
                    val listener = registered[Unit]
                    // If no request is stored under Unit, the encoded response is dropped.
                    if (listener != null) {
                        (listener as ActionContext).setMethod(encodedResponse)
                    }
                } finally {
                    lock.unlock()
                }
                return Unit
            }
            else -> {
                val error = p1 as EncoderError
                Log.d(handler.tag, LogFlows.exceptionMessage(error))
                return Unit
            }
        }
    }
}
