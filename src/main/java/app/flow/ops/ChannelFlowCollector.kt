/*
 * Collects the channel source through a ChannelBlock that wraps the collector and the block;
 * collect never returns normally.
 */
package app.flow.ops

public class ChannelFlowCollector<T : Any, R : Any>(
    private val source: ChannelFlow<T>,
    private val context: suspend (FlowCollector<R>) -> Unit
) : HotFlow<R> {
    override suspend fun collect(collector: FlowCollector<R>): Nothing {
        ChannelFlow.collectWith(source, ChannelBlock<T, R>(collector, context))
    }
}
