package foreground

import app.messaging.BackgroundListener
import app.messaging.BackgroundTracker

/**
 * Whether the app is in the foreground, that is whether the activity [backgroundTracker] follows
 * is started; false until it first starts.
 */
class AppForegroundTracker(backgroundTracker: BackgroundTracker) {
    @Volatile
    var inForeground = false

    init {
        backgroundTracker.addListener(BackgroundListener(this, 1))
    }
}
