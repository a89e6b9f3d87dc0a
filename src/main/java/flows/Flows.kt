package flows

import app.retry.Completable
import app.retry.Failure2
import app.retry.Success

/**
 * Goes on with the Completable that [transform] makes of the value of a success.
 */
fun Completable.flatMap(transform: (Any?) -> Any?): Completable = Completable { callback ->
    @Suppress("UNCHECKED_CAST")
    source.subscribe { result ->
        if (result is Success) (transform(result.value) as Completable).source.subscribe(callback as (Any?) -> Any?)
        else (callback as (Any?) -> Any?)(result)
    }
}

/**
 * Goes on with the Completable that [recovery] makes of the error of a failure.
 */
fun Completable.recover(recovery: (Any?) -> Any?): Completable = Completable { callback ->
    @Suppress("UNCHECKED_CAST")
    source.subscribe { result ->
        if (result is Failure2) (recovery(result.error) as Completable).source.subscribe(callback as (Any?) -> Any?)
        else (callback as (Any?) -> Any?)(result)
    }
}

/**
 * The image address of a push as the service reads it: a URI, an invalid one, or none.
 */
abstract class LogFlows
