/*
 * Applies one of several operators picked by mode, and reads arg as that operator's function: a
 * failure handler, a state-keeping transform, or a mode-tagged collector wrapper.
 */
package app.flow.ops

import kotlin.jvm.internal.Ref

// The mode selects which operator this flow applies to the upstream.
class ChainedFlow<R : Any>(
    private val upstream: Flow<R?>,
    private val arg: Any,
    private val mode: Int,
) : Flow<R?> {
    override suspend fun collect(collector: FlowCollector<R?>) {
        when (mode) {
            0 -> {
                // tryCollect returns the upstream failure instead of throwing it, and the handler
                // gets the same collector, so it can emit fallback values.
                val e: Throwable? = tryCollect(this.upstream, collector);
                if (e != null) {
                    (this.arg as suspend (FlowCollector<R?>, Throwable) -> Unit).invoke(collector, e);
                }
            }

            1 -> {
                val ref: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>();
                // The shared ObjectRef lets the StateCollector keep a value across emissions. The
                // upstream must be a MappingFlow, or the cast throws.
                val stateCollector: StateCollector<Any, R> = StateCollector<Any, R>(ref, collector, this.arg as suspend (Any?) -> Any?);
                (this.upstream as MappingFlow<Any>).collect(stateCollector);
            }

            2 -> {
                val modeCollector: ModeCollector<R?> = ModeCollector<R?>(4, collector, this.arg as suspend (Any?) -> Any?);
                this.upstream.collect(modeCollector);
            }

            else -> {
                val modeCollector: ModeCollector<R?> = ModeCollector<R?>(6, collector, this.arg);
                (this.upstream as ChainedFlow<R>).collect(modeCollector);
            }
        }
    }
}
