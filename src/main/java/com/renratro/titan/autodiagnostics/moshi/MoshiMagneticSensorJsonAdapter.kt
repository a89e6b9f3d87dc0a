/*
 * Reads and writes MoshiMagneticSensor as a JSON object with the keys name, id and configuration.
 * The constructor takes a Moshi instance and resolves a delegate adapter for each field type once,
 * and toJson and fromJson then forward each field to its delegate in turn. fromJson accepts keys
 * in any order and drops unknown ones, and it throws if a known key carries null or if any of the
 * three keys is absent.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MoshiMagneticSensorJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiMagneticSensor>() {
  /**
   * Index order matters: fromJson treats 0 as name, 1 as id and 2 as configuration, and -1 as any
   * key not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The sensors Configuration adapter matches the type that MoshiMagneticSensor passes to
   * MoshiSensorsAutoDiagnostic.
   */
  private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
      moshi.adapter(MoshiSensorsAutoDiagnostic.Configuration::class.java, emptySet(), "configuration")

  override fun toJson(writer: JsonWriter, value_: MoshiMagneticSensor?) {
    // Writing null throws; nullSafe() is the wrapper that turns a null into JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // The output always has exactly these three keys, in this order.
    writer.beginObject()
    writer.name("name")
    autoDiagnosticNameAdapter.toJson(writer, value_.name)

    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("configuration")
    configurationAdapter.toJson(writer, value_.configuration)

    writer.endObject()
  }

  /**
   * A capacity of 41 covers GeneratedJsonAdapter (20), the two parentheses and MoshiMagneticSensor
   * (19) exactly.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter").append('(').append("MoshiMagneticSensor").append(')')
    }


  override fun fromJson(reader: JsonReader): MoshiMagneticSensor {
    // A null here after the loop means the key was never seen; if a key appears twice, its last
    // value wins.
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key whose value is JSON null throws here with unexpectedNull, rather than
        // being treated as missing.
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> configuration = configurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key and its entire value are both skipped, keeping the reader aligned on
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} passes the loop and then fails here, throwing missingProperty for name,
    // the first of the three checks.
    return MoshiMagneticSensor(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader)
    )
  }
}
