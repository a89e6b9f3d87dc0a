package app.playback

import app.retry.LockBusyError
import app.util2.LogFlows

/**
 * The message is built from the lock's busy error, and toString reports it as Busy.
 */
data class BusyError(val error: LockBusyError) : PlaybackException() {
    override val message = LogFlows.exceptionMessage(error)

    override fun toString(): String = "Busy(error=$error)"
}
