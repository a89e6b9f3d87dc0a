package telemetry

import app.util2.LogFlows
import retry.BusyReason

/**
 * Wraps a BusyReason so it can travel as a TelemetryError with a readable message.
 */
data class Busy(val error: BusyReason) : TelemetryError() {

    override val message: String =
            "Telemetry error: ${LogFlows.describe(error)}"
}
