/*
 * Converts TelemetryReportId to and from its value string for Moshi.
 */
package com.renratro.titan.telemetry

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import reports.TelemetryReportId

internal class TelemetryReportIdAdapter {
    @FromJson
    fun fromJson(value: String): TelemetryReportId {
        // Scans every constant on each call; an unmatched string throws and never returns null.
        return TelemetryReportId.values().find { it.value == value }
            ?: throw IllegalArgumentException("Invalid value for TelemetryReportId: $value")
    }

    @ToJson
    fun toJson(reportId: TelemetryReportId): String {
        return reportId.value
    }
}
