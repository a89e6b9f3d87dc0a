package telemetryio

/** Encodes a telemetry report for the page (LaunchHandlers kind 0, joins with the telemetry issue). */
typealias TelemetryEncoder = (Any?) -> Any?
