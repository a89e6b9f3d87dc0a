package app.performance

import app.cache.LockedMap
import bridge.MessageSink
import bridge.SerialDispatcher

/**
 * What a kind-0 CancellableAction starts and cancels: [request] attached to [client], with the
 * page's pending request kept in [cache].
 */
class CommitHandle(
    @JvmField val client: SerialDispatcher,
    @JvmField val cache: LockedMap,
    @JvmField val request: MessageSink
)
