package app.playback

import app.retry.Subscriber
import app.util2.LogFlows

/**
 * The message is built from the Subscriber, and toString reports it as Busy.
 */
data class BusyError(val error: Subscriber) : PlaybackException() {
    override val message = LogFlows.exceptionMessage(error)

    override fun toString(): String = "Busy(error=$error)"
}
