package telemetry

import com.google.gson.JsonElement
import com.renratro.titan.telemetry.TelemetryReport
import reports.TelemetryReportId

/** Makes a report's JSON into the TelemetryReport the page receives, with the device's [brand]. */
internal class ReportDispatcher(private val brand: String) {
    fun dispatch(reportId: TelemetryReportId, body: JsonElement): TelemetryReport =
        TelemetryReport(reportId, brand = brand, body = body)
}
