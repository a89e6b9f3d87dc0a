package app.cache

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A map whose readers and writers hold [lock] while they use [map].
 */
class LockedMap {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val map = LinkedHashMap<Any?, Any?>()

    /** Keeps [value] under [key], holding [lock]. */
    fun put(key: Any?, value: Any?) {
        lock.withLock { map[key] = value }
    }
}
