/*
 * Holds one telemetry report. Unless they are passed in, each instance gets a fresh random uuid,
 * the current collectTime, and fixed package and version strings.
 */
package com.renratro.titan.telemetry

import com.google.gson.JsonElement

import reports.TelemetryReportId

import java.util.UUID

internal class TelemetryReport(
    val reportId: TelemetryReportId,
    val uuid: String = UUID.randomUUID().toString(),
    val collectTime: Long = System.currentTimeMillis(),
    val packageName: String = "com.example.newsupport",
    val appVersion: String = "7.1",
    val brand: String,
    var body: JsonElement?
)
