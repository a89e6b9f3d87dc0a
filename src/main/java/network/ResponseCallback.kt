/*
 * Sits between a request and the caller's callback. It casts the result to Result2, runs
 * RouterCallback loggers on its success or failure, and then passes the same result on.
 */
package network

import app.retry.Result2

// Kind 0 logs responses as configured by the router; any other kind logs failures only.
internal class ResponseCallback(private val callback: (Any?) -> Any?, private val router: LoggingRouter, private val target: TargetInfo, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val response = result as Result2
        // Kind 0 uses RouterCallback types 2 and 3, which follow the router's responseLogType.
        // Other kinds use types 0 and 1.
        when (kind) {
            0 ->
                response
                        .onSuccess(RouterCallback(router, target, 2))
                        .onFailure(RouterCallback(router, target, 3))
            else ->
                response
                        .onSuccess(RouterCallback(router, target, 0))
                        .onFailure(RouterCallback(router, target, 1))
        }
        // Logging runs before the caller, and the caller's return value is dropped.
        callback(response)
    }
}
