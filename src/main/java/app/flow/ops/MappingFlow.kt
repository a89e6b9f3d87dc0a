/*
 * Joins a transform and an upstream flow in one of two ways, fixed by the constructor used. Mode 0
 * runs the transform first and then collects the upstream. Mode 1 routes upstream values through a
 * ModeCollector and ends quietly when that collector aborts.
 */
package app.flow.ops

import app.flow.internal.AbortFlowException
import app.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class MappingFlow<T : Any> private constructor(
    private val mode: Int,
    private val upstream: Flow<T>,
    private val transform: suspend (FlowCollector<T>) -> Unit
) : Flow<T> {
    constructor(upstream: Flow<T>, transform: suspend (FlowCollector<T>) -> Unit) : this(1, upstream, transform)

    // Mode 0: runs the transform before collecting the upstream.
    constructor(transform: suspend (FlowCollector<T>) -> Unit, upstream: Flow<T>) : this(0, upstream, transform)

    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            0 -> {
                val safeCollector = SafeCollector(collector, coroutineContext);
                try {
                    this.transform(safeCollector);
                } finally {
                    // If the transform throws, the collector is still released, but the upstream
                    // is never collected.
                    safeCollector.releaseIntercepted();
                }
                this.upstream.collect(collector);
            }

            else -> {
                val abortingCollector = ModeCollector(collector, this.transform);
                try {
                    this.upstream.collect(abortingCollector);
                } catch (e: AbortFlowException) {
                    // This is an identity check. Only an abort raised by this collector stops
                    // collection quietly; aborts owned by other, nested collectors keep
                    // propagating.
                    if (e.owner !== abortingCollector) {
                        throw e;
                    }
                }
            }
        }
    }
}
