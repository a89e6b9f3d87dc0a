/*
 * Describes a telemetry job whose JSON body key fills config. completionHandler is excluded from
 * JSON and must be assigned before it is read.
 */
package com.renratro.titan.telemetry

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import callbacks.CompletionHandler

import reports.TelemetryReportId

@JsonClass(generateAdapter = true)
internal class TelemetryTask(
    val reportId: TelemetryReportId,
    @Json(name = "body") val config: Map<String, String>
) {
    @Json(ignore = true)
    lateinit var completionHandler: CompletionHandler
}
