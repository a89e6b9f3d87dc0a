/*
 * Bridges a flow into an Rx emitter. It collects every value through an ObserverCollector, then
 * completes the observer and disposes the emitter unless it is already disposed. Failures from
 * collection or completion go to await. There, ordinary errors go to the emitter, and a
 * CancellationException is treated as a normal completion.
 */
package app.chat.sync

import app.errors.ErrorHandler
import app.flow.Flow
import app.flow.ObserverCollector
import app.rx.base.Disposable
import app.rx.disposables.DisposableHelper
import app.rx.observable.LogEvent
import app.util.CoroutineUtils
import app.util.Subscriber
import java.util.concurrent.CancellationException

suspend fun collectMessages(flow: Flow<Any?>, emitter: LogEvent, scope: Subscriber) {
    val observer = emitter.observer
    var exception: Throwable
    try {
        flow.collect(ObserverCollector(emitter, 4))
    } catch (e: Throwable) {
        await(e, emitter, scope)
        // Returns so the completion path doesn't run after a failed collection.
        return
    }
    try {
        if (!DisposableHelper.isDisposed(emitter.get() as Disposable)) {
            try {
                observer.onComplete()
            } finally {
                // Disposes even if onComplete throws; that throw is caught below and routed to
                // await.
                DisposableHelper.dispose(emitter)
            }
        }
    } catch (e: Throwable) {
        exception = e
        await(exception, emitter, scope)
    }
}

private fun await(e: Throwable, emitter: LogEvent, scope: Subscriber) {
    if (e !is CancellationException) {
        // tryOnError returns false when the emitter can't take the error. The error then goes to
        // the global handler, and if that handler throws, its error is suppressed onto the
        // original, which is passed to the scope's coroutine exception handling.
        if (!emitter.tryOnError(e)) {
            val coroutineContext = scope.coroutineContext
            try {
                ErrorHandler.onError(e)
            } catch (handlerError: Throwable) {
                e.addSuppressed(handlerError)
                CoroutineUtils.handleException(coroutineContext, e)
            }
        }
    } else if (!DisposableHelper.isDisposed(emitter.get() as Disposable)) {
        try {
            emitter.observer.onComplete()
        } finally {
            DisposableHelper.dispose(emitter)
        }
    }
}
