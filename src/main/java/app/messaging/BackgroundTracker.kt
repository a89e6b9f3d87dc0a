/*
 * Keeps a lock-guarded listener list that ActivityCallbacks snapshots when the activity named by
 * name starts or stops, and registers those callbacks with the application during construction.
 * addListener skips a listener already present by equals, and removeListener drops one occurrence.
 */
package app.messaging

import android.os.Handler
import android.app.Application
import java.util.concurrent.locks.ReentrantLock

class BackgroundTracker(
    app: Application,
    val name: String,
    val handler: Handler
) {
    val lock = ReentrantLock()
    val listeners = ArrayList<BackgroundListener>()

    /**
     * Each instance registers its own callbacks, and nothing here unregisters them.
     */
    init {
        app.registerActivityLifecycleCallbacks(ActivityCallbacks(this, ActivityCallbacks.MODE_BACKGROUND_TRACKER))
    }

    fun addListener(listener: BackgroundListener) {
        lock.lock()
        try {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        } finally {
            lock.unlock()
        }
    }

    fun removeListener(listener: BackgroundListener) {
        lock.lock()
        try {
            listeners.remove(listener)
        } finally {
            lock.unlock()
        }
    }
}
