/*
 * Reads and writes MoshiBarometer as a JSON object with name, id and configuration keys, each
 * handled by an adapter fetched from Moshi once when this adapter is built. Reading accepts keys
 * in any order and skips unknown ones. Writing emits the three keys in a fixed order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiBarometerJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiBarometer>() {
  /**
   * These positions are the numbers the when in fromJson switches on, so reordering the strings
   * without the branches would store values in the wrong locals.
   */
  private val options: Options = Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, kotlin.collections.emptySet(),
      "name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "id")

  /**
   * The last argument names the property for error reporting; the adapter itself is whatever Moshi
   * resolves for the configuration class.
   */
  private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
      moshi.adapter<MoshiSensorsAutoDiagnostic.Configuration>(MoshiSensorsAutoDiagnostic.Configuration::class.java,
      kotlin.collections.emptySet(), "configuration")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiBarometer)"

  override fun fromJson(reader: JsonReader): MoshiBarometer {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        // An explicit JSON null for any of the three keys throws here, and a repeated key simply
        // overwrites the earlier value.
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
    // Construction happens after endObject, so a missing key is reported only once the whole
    // object is consumed; for example, {"name":"barometer","id":"a"} fails on configuration.
    return MoshiBarometer(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration", "configuration",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoshiBarometer?) {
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
