package app.messaging

import foreground.AppForegroundTracker

/**
 * Receives the events of a [BackgroundTracker] (0: the tracked activity started, 1: it stopped).
 * [kind] 0 keeps a [BackgroundStartGuard]'s inBackground flag, any other kind an
 * [AppForegroundTracker]'s inForeground flag.
 */
class BackgroundListener(val owner: Any, val kind: Int) : (Int) -> Unit {
    override fun invoke(event: Int) {
        when (kind) {
            0 -> (owner as BackgroundStartGuard).inBackground = event == 1
            else -> (owner as AppForegroundTracker).inForeground = event == 0
        }
    }
}
