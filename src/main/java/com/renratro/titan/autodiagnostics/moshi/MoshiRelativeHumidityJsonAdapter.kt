/*
 * Converts MoshiRelativeHumidity to and from a JSON object with the keys name, id and
 * configuration, passing each value to an adapter taken from the supplied Moshi. fromJson collects
 * the values in any order into nullable locals, ignores unknown keys, and builds the object only
 * after the closing brace. A key that is missing or explicitly null throws. toJson rejects a null
 * value and writes the three keys in a fixed order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

public class MoshiRelativeHumidityJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiRelativeHumidity>() {
  /**
   * selectName returns the index of the matching name in this list, or -1 for an unknown one, and
   * fromJson branches on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The configuration type comes from MoshiSensorsAutoDiagnostic, so any change to that class's
   * JSON shape changes what this key accepts.
   */
  private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
      moshi.adapter(MoshiSensorsAutoDiagnostic.Configuration::class.java, emptySet(),
          "configuration")

  public override fun fromJson(reader: JsonReader): MoshiRelativeHumidity {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key simply replaces the earlier value; no error is raised for it.
      when (reader.selectName(options)) {
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> configuration = configurationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed so the next pass of the loop starts on a name token.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace before any missing-property check, so the reader is
    // already past this object when such an error is thrown.
    reader.endObject()
    return MoshiRelativeHumidity(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration",
            "configuration", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MoshiRelativeHumidity?): Unit {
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

  /**
   * 43 is 21 characters for "GeneratedJsonAdapter(", 21 for "MoshiRelativeHumidity" and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString (43) {
      append("GeneratedJsonAdapter(").append("MoshiRelativeHumidity").append(')') }
}
