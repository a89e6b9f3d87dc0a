package retry

import app.retry.Result2
import requests.StartRequest

/**
 * Something that can be started with a request and an argument, and stopped.
 */
interface Startable {
    fun start(request: StartRequest, argument: Any?): Result2

    fun stop()
}
