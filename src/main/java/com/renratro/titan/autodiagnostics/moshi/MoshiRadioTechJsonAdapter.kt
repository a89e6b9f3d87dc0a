/*
 * Converts MoshiRadioTech to and from a JSON object with the keys name, id and configuration,
 * passing each value to an adapter looked up from the given Moshi. fromJson accepts the keys in
 * any order, skips unknown ones, and builds the object after endObject, throwing if any key is
 * absent or explicitly null. toJson refuses a null value and writes the keys in a fixed order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

public class MoshiRadioTechJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiRadioTech>() {
  /**
   * The index of each name here is what selectName returns, and those indexes are what the
   * branches 0, 1 and 2 in fromJson depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val configurationAdapter: JsonAdapter<MoshiRadioTech.Configuration> =
      moshi.adapter(MoshiRadioTech.Configuration::class.java, emptySet(), "configuration")

  public override fun fromJson(reader: JsonReader): MoshiRadioTech {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiRadioTech.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Configuration is MoshiRadioTech's own nested type, so its timeout and techs are read by
        // that adapter and not by this loop.
        2 -> configuration = configurationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader at the next key or at the
          // closing brace.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"x","configuration":{...}} with no name reaches this point with name
    // still null and fails here with missingProperty for "name", after the whole object has been
    // consumed.
    return MoshiRadioTech(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration",
            "configuration", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MoshiRadioTech?): Unit {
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
   * 36 is 21 characters for "GeneratedJsonAdapter(", 14 for "MoshiRadioTech" and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString (36) {
      append("GeneratedJsonAdapter(").append("MoshiRadioTech").append(')') }
}
