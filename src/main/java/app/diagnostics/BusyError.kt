/*
 * Wraps a Subscriber as a sensor exception whose message comes from LogFlows.exceptionMessage.
 */
package app.diagnostics

import app.retry.Subscriber
import app.util2.LogFlows

internal data class BusyError(val error: Subscriber) : SensorException() {
    override val message: String = LogFlows.exceptionMessage(error)

    override fun toString(): String = "Busy(error=$error)"
}
