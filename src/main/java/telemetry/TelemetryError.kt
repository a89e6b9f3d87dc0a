package telemetry

/**
 * Why a telemetry task failed (Busy, DecoderError, EncoderError, UnknownReport,
 * MissingPermissions); the request fails with it.
 */
sealed class TelemetryError : Exception()

/** The report id names no report of the module. */
object UnknownReport : TelemetryError() {
    override val message: String = "Unknown telemetry report"
}

/** A permission the report needs is not granted. */
object MissingPermissions : TelemetryError() {
    override val message: String = "Missing permissions for the telemetry report"
}
