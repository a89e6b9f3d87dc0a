/*
 * Runs one of three cancellation actions chosen by kind: unlock a MutexLock, clear that lock's
 * OWNER and then unlock it, or remove a pending CallbackRunnable from a HandlerDispatcher's
 * handler.
 */
package app.sync

import B1.CallbackRunnable
import H5.HandlerDispatcher
import kotlin.jvm.internal.Lambda

/**
 * Cancellation callback; [kind] selects the action that runs.
 */
class CancelHandler(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val handler: Any?
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> {
                (handler as OwnedContinuation).javaClass
                (owner as MutexLock).unlock(null)
            }
            1 -> {
                (handler as OwnedContinuation).javaClass
                val mutex = owner as MutexLock
                // The OWNER field is cleared before unlock(null) runs.
                MutexLock.OWNER.set(mutex, null)
                mutex.unlock(null)
            }
            else -> (owner as HandlerDispatcher).handler.removeCallbacks(handler as CallbackRunnable)
        }
    }
}
