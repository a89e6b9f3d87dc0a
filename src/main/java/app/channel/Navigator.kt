/*
 * Helpers that report a failed request by sending one error object through its ActionContext, or
 * by wrapping the error in a CancellableTask. The companion methods are @JvmStatic so Java code
 * can call them without naming Companion.
 */
package app.channel

import app.retry.Subscriber
import app.util2.LogFlows

/**
 * The bridge's error helpers: a handler fails its request through these.
 */
abstract class Navigator {

    companion object {

        @JvmStatic
        fun failWithError(p: ActionContext, error: Subscriber) {
            // Sends a BusyError tagged ErrorKind.busy, filled from the Subscriber's message, its
            // name and its owner as text.
            p.send(BusyError(ErrorKind.busy, error.message, error.name, error.owner.toString()))
        }

        @JvmStatic
        fun failWithException(p: ActionContext, error: java.lang.Exception) {
            // The exception's text comes from LogFlows.exceptionMessage.
            p.send(OperationError(ErrorKind.operation, LogFlows.exceptionMessage(error), null))
        }

        @JvmStatic
        fun truncateToLimit(s: String): String {
            var str = s
            // A 150-character string comes back as its first 100 characters. A string of 100 or
            // fewer is returned unchanged.
            if (s.length > 100) {
                str = s.substring(0, 100)
            }
            return str
        }

        @JvmStatic
        fun errorResponse(request: ActionContext, error: Exception): CancellableTask {
            return CancellableTask(0, request, error)
        }
    }
}
