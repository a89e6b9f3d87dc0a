/*
 * Reads and writes MoshiAmbientTemperature as a JSON object with the keys name, id and
 * configuration. Each value goes through an adapter fetched once from the Moshi instance at
 * construction. fromJson collects the three values into nullable locals, in any key order, and
 * builds the object only when all three are present. toJson writes them back in a fixed order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiAmbientTemperatureJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiAmbientTemperature>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for name,
   * 1 for id, 2 for configuration and -1 for any other key.
   */
  private val options: Options = Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, kotlin.collections.emptySet(),
      "name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "id")

  private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
      moshi.adapter<MoshiSensorsAutoDiagnostic.Configuration>(MoshiSensorsAutoDiagnostic.Configuration::class.java,
      kotlin.collections.emptySet(), "configuration")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiAmbientTemperature)"

  override fun fromJson(reader: JsonReader): MoshiAmbientTemperature {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. An explicit JSON null
      // for a known key throws at once rather than waiting for the missing-property check.
      when (reader.selectName(options)) {
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> configuration =
            configurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configuration",
            "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so construction throws a missing-property
    // error naming that key. For example, an object with only name and id fails on configuration.
    return MoshiAmbientTemperature(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration", "configuration",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoshiAmbientTemperature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    autoDiagnosticNameAdapter.toJson(writer, value_.name)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("configuration")
    configurationAdapter.toJson(writer, value_.configuration)
    writer.endObject()
  }
}
