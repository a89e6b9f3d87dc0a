/*
 * Routes Android activity lifecycle events by an integer mode, so one callback class serves two
 * kinds of tracker. In creation-tracker mode, state is cast to ActivityCreationTracker, and its
 * created flag follows onActivityCreated and onActivityDestroyed for the activity whose class name
 * matches. In background-tracker mode, state is cast to BackgroundTracker. On start and stop of
 * the matching activity, its listeners are copied under its lock and a ListenerNotifier is posted
 * to its handler, with 0 for a start and 1 for a stop. Every other callback, and any other mode
 * value, does nothing.
 */
package app.messaging

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks whose behaviour is selected by [mode]; [state] holds the object
 * the selected mode works on.
 */
class ActivityCallbacks(
    val state: Any,
    val mode: Int
) : Application.ActivityLifecycleCallbacks {

    /**
     * Selects the path each lifecycle callback takes; the other modes (library callbacks) are in
     * ActivityCallbacksLibrary, out of the build.
     */
    companion object {
        const val MODE_CREATION_TRACKER = 0
        const val MODE_BACKGROUND_TRACKER = 1
    }

    /**
     * Matching compares fully qualified runtime class names, so a subclass of the tracked activity
     * does not match. If state is not an ActivityCreationTracker, the cast throws
     * ClassCastException.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (mode) {
            MODE_CREATION_TRACKER -> {
                val delegate = state as ActivityCreationTracker
                if (delegate.activityName == activity.javaClass.name) {
                    delegate.created = true
                }
            }
            MODE_BACKGROUND_TRACKER -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    /**
     * The flag is cleared on any matching destroy, so with two live instances of the same activity
     * class, destroying one sets created to false while the other still exists.
     */
    override fun onActivityDestroyed(activity: Activity) {
        when (mode) {
            MODE_CREATION_TRACKER -> {
                val delegate = state as ActivityCreationTracker
                if (delegate.activityName == activity.javaClass.name) {
                    delegate.created = false
                }
            }
            MODE_BACKGROUND_TRACKER -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (mode) {
            MODE_CREATION_TRACKER -> { /* no-op */ }
            MODE_BACKGROUND_TRACKER -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (mode) {
            MODE_CREATION_TRACKER -> { /* no-op */ }
            MODE_BACKGROUND_TRACKER -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (mode) {
            MODE_CREATION_TRACKER -> { /* no-op */ }
            MODE_BACKGROUND_TRACKER -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (mode) {
            MODE_CREATION_TRACKER -> { /* no-op */ }
            MODE_BACKGROUND_TRACKER -> {
                val tracker = state as BackgroundTracker
                if (tracker.name == activity.javaClass.name) {
                    // Copy the listeners under the lock, then notify them on the handler
                    val lock = tracker.lock
                    lock.lock()
                    // The notifier gets this copy rather than tracker.listeners, so addListener or
                    // removeListener calls made during or after notification cannot change the
                    // list it is given.
                    val listeners = try {
                        ArrayList(tracker.listeners)
                    } finally {
                        lock.unlock()
                    }
                    // The second argument 0 marks a start; onActivityStopped builds the same
                    // notifier with 1.
                    val runnable = ListenerNotifier(listeners, 0)
                    tracker.handler.post(runnable)
                }
            }
            else -> { /* no-op */ }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (mode) {
            MODE_CREATION_TRACKER -> { /* no-op */ }
            MODE_BACKGROUND_TRACKER -> {
                val tracker = state as BackgroundTracker
                // This mirrors onActivityStarted except for the value passed to ListenerNotifier.
                // Both post to the same handler, so start and stop notifications run in the order
                // the callbacks occurred.
                if (tracker.name == activity.javaClass.name) {
                    val lock = tracker.lock
                    lock.lock()
                    val listeners = try {
                        ArrayList(tracker.listeners)
                    } finally {
                        lock.unlock()
                    }
                    val runnable = ListenerNotifier(listeners, 1)
                    tracker.handler.post(runnable)
                }
            }
            else -> { /* no-op */ }
        }
    }
}
