package retry

import app.retry.Result2

/**
 * A job that runs with an input and reports its updates to a callback (the telemetry module is
 * one; app.retry.Retrier runs one under a time limit).
 */
interface Feature {
    fun run(callback: Function1<Any, Any>, input: Any): Result2
}
