/*
 * Runs a handler once the upstream flow ends. On failure the handler gets the cause and a
 * FailedCollector, and the exception is then rethrown. On success the handler gets a null cause
 * and may emit through a SafeCollector.
 */
package app.flow.ops

import app.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class CatchFlow<R : Any>(
    private val upstream: Flow<R>,
    private val handler: suspend (FlowCollector<R>, Throwable?) -> Unit,
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        try {
            upstream.collect(collector);
        } catch (e: Throwable) {
            invokeSafely(FailedCollector(e), this.handler, e);
            throw e;
        }
        // On normal completion the handler runs with a null cause.
        val safeCollector = SafeCollector(collector, coroutineContext);
        try {
            this.handler(safeCollector, null);
        } finally {
            // This runs in finally, so the collector is released even when the handler throws.
            safeCollector.releaseIntercepted();
        }
    }
}
