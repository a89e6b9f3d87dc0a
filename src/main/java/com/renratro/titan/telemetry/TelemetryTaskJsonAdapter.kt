/*
 * Reads and writes TelemetryTask as a JSON object with reportId and body keys, where body holds a
 * string-to-string map stored in config. Both keys are required and must be non-null, and other
 * keys are skipped. A task built here has no completionHandler set, so callers must assign it
 * before use.
 */
package com.renratro.titan.telemetry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import reports.TelemetryReportId

internal class TelemetryTaskJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TelemetryTask>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reportId", "body")

  /**
   * Whatever adapter the Moshi instance supplies for TelemetryReportId decides how reportId is
   * read and written.
   */
  private val reportIdAdapter: JsonAdapter<TelemetryReportId> =
      moshi.adapter(TelemetryReportId::class.java, emptySet(), "reportId")

  private val configAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "config")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TelemetryTask").append(')') }

  public override fun fromJson(reader: JsonReader): TelemetryTask {
    var reportId: TelemetryReportId? = null
    var config: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reportId = reportIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportId",
            "reportId", reader)

        1 -> config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "body",
            reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys throw here; errors about the map name both the property, config, and the JSON
    // key, body.
    return TelemetryTask(
        reportId = reportId ?: throw Util.missingProperty("reportId", "reportId", reader),
        config = config ?: throw Util.missingProperty("config", "body", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: TelemetryTask?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reportId")
    reportIdAdapter.toJson(writer, value.reportId)
    // Writes the map under body, not config, so toJson and fromJson use the same key.
    writer.name("body")
    configAdapter.toJson(writer, value.config)
    writer.endObject()
  }
}
