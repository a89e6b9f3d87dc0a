package telemetry

import app.util2.LogFlows
import app.retry.LockBusyError

/**
 * Wraps a LockBusyError so it can travel as a TelemetryError with a readable message.
 */
data class Busy(val error: LockBusyError) : TelemetryError() {

    override val message: String =
            "Telemetry error: ${LogFlows.exceptionMessage(error)}"
}
