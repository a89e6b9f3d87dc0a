package network

import app.retry.Completable

/**
 * Sends a request and hands its result (a Result2 of HttpResponse) to the callback; the returned
 * task starts the call.
 */
interface ErrorFactory {
    fun request(route: TargetInfo, callback: (Any?) -> Any?): CallTask

    /** As request; a logging router logs only failures of these. */
    fun requestQuietly(target: TargetInfo, callback: (Any?) -> Any?): CallTask

    /** The request sent when a callback subscribes, which gets its result. */
    fun dispatch(target: TargetInfo): Completable = Completable { callback -> request(target) { (callback as (Any?) -> Any?)(it) }.start() }
}
