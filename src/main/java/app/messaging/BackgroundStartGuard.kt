/*
 * Wraps a StartableTask so that start returns a Failure2 carrying the preset exception while
 * inBackground is true, and otherwise records the request and forwards it. Construction registers
 * a BackgroundListener on the tracker, refused starts leave request unchanged, and stop always
 * forwards.
 */
package app.messaging

import requests.StartRequest
import app.retry.Failure2
import app.retry.Result2
import retry.Startable
import retry.StartableTask

/** Delegates starts to [delegate] unless [inBackground] is set. */
class BackgroundStartGuard(
    val delegate: StartableTask,
    backgroundTracker: BackgroundTracker,
    val cannotStartInBackgroundError: Exception,
    val tag: Any
) : Startable {

    var inBackground = false
    var request: StartRequest? = null

    init {
        backgroundTracker.addListener(BackgroundListener(this, 0))
    }

    override fun start(request: StartRequest, argument: Any?): Result2 {
        if (inBackground) {
            return Failure2(cannotStartInBackgroundError)
        }
        this.request = request
        return delegate.start(request, argument)
    }

    override fun stop() {
        delegate.stop()
    }
}
