package app.cache

import java.util.concurrent.locks.ReentrantLock

/**
 * A map whose readers and writers hold [lock] while they use [map].
 */
class LockedMap {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val map = LinkedHashMap<Any?, Any?>()
}
