package telemetry

/** The telemetry task ran past its "timeout" (IndexedFunction kind 15). */
object Timeout : TelemetryError() {
    override val message: String = "Telemetry task timed out"
}
