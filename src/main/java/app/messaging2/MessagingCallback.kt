/*
 * Answers or logs the page requests stored in MessagingSubsystem.cache once a push or token result
 * arrives. Type 0 hands a String to the context saved under EventType.stream and type 2 to the one
 * under EventType.subscribe. Type 1 and every other code log the failure under the subsystem's
 * tag.
 */
package app.messaging2

import app.channel.ActionContext
import android.util.Log
import com.renratro.titan.serialization.EncoderError
import app.util2.LogFlows
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

class MessagingCallback(val subsystem: MessagingSubsystem, val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Type 1 expects an Exception and the else branch an EncoderError; any other payload
        // throws ClassCastException inside the logging branch.
        when (type) {
            0 -> {
                val payload = p1 as String
                val limiter = subsystem.cache
                val stream = EventType.stream
                val lock = limiter.lock as ReentrantLock
                // The lock covers both the lookup and setMethod, and the finally releases it even
                // if a cast or setMethod throws, so later callers never block on it.
                lock.lock()
                val contexts = limiter.map as LinkedHashMap<Any?, Any?>
                try {
                    contexts.containsKey(stream)
                    val context = contexts[stream]
                    // With no stored context for the event the payload is dropped.
                    if (context != null) {
                        (context as ActionContext).setMethod(payload)
                    }
                } finally {
                    lock.unlock()
                }
            }
            1 -> {
                Log.d(subsystem.tag, LogFlows.exceptionMessage(p1 as Exception))
            }
            2 -> {
                val payload = p1 as String
                val limiter = subsystem.cache
                val subscribe = EventType.subscribe
                val lock = limiter.lock as ReentrantLock
                lock.lock()
                val contexts = limiter.map as LinkedHashMap<Any?, Any?>
                try {
                    contexts.containsKey(subscribe)
                    val context = contexts[subscribe]
                    if (context != null) {
                        (context as ActionContext).setMethod(payload)
                    }
                } finally {
                    lock.unlock()
                }
            }
            else -> {
                Log.d(subsystem.tag, LogFlows.exceptionMessage(p1 as EncoderError))
            }
        }
    }
}
