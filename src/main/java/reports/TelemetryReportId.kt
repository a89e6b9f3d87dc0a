package reports

/**
 * A telemetry report the page can ask for; value is its name in the page's JSON. Only ALL is
 * named in this tree.
 */
enum class TelemetryReportId(val value: String) {
    ALL("all")
}
