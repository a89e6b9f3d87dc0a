/*
 * Reads and writes MoshiNfcHwSupport as a JSON object with the keys name, id and configuration,
 * passing each value to an adapter fetched from the Moshi given to the constructor. fromJson
 * gathers the values into nullable locals in whatever key order they arrive and builds the object
 * only after the closing brace, so a key that is absent or set to null fails with an exception
 * naming it. toJson writes the three keys in a fixed order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

public class MoshiNfcHwSupportJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiNfcHwSupport>() {
  /**
   * The position of each key here is the number selectName returns and the when in fromJson
   * matches on, so reordering this list changes which branch handles which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> =
      moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(),
      "configuration")

  public override fun fromJson(reader: JsonReader): MoshiNfcHwSupport {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order, and a repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> configuration = configurationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName, because otherwise the value would be the next token
          // and the following selectName would fail on it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoshiNfcHwSupport(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration",
            "configuration", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MoshiNfcHwSupport?): Unit {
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
   * The capacity 39 is the 21 characters of "GeneratedJsonAdapter(", plus the 17 of
   * "MoshiNfcHwSupport", plus the closing parenthesis.
   */
  public override fun toString(): String = buildString (39) {
      append("GeneratedJsonAdapter(").append("MoshiNfcHwSupport").append(')') }
}
