package telemetry

/** A report's value as its getter gives it (InfoResults: the report's JSON), or a TelemetryError. */
typealias TelemetryValue = Any
