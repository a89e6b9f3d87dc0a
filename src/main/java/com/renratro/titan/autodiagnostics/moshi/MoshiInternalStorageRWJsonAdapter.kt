/*
 * Maps MoshiInternalStorageRW to and from a JSON object with the keys name, id and configuration.
 * Three delegate adapters are fetched once from the supplied Moshi instance, one for
 * AutoDiagnosticName, one for String and one for the timeout Configuration, and every read or
 * write of a field goes through its delegate. Writing emits the keys in a fixed order. Reading
 * gathers the values in any order, skips unknown keys, and builds the record only when all three
 * keys held non-null values.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MoshiInternalStorageRWJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiInternalStorageRW>() {
  /**
   * selectName returns the position in this list, 0 for name, 1 for id and 2 for configuration,
   * and the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The Configuration type here is the one nested in MoshiAutoDiagnosticWithTimeout, not the
   * sensors Configuration, because the record passes its configuration to that class.
   */
  private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> =
      moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

  override fun toJson(writer: JsonWriter, value_: MoshiInternalStorageRW?) {
    // Null input throws instead of producing JSON null; wrapping with nullSafe() is how a caller
    // allows null values.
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
   * The capacity is 44: 20 characters for GeneratedJsonAdapter, 2 for the parentheses and 22 for
   * MoshiInternalStorageRW.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter").append('(').append("MoshiInternalStorageRW").append(')')
    }


  override fun fromJson(reader: JsonReader): MoshiInternalStorageRW {
    // The locals stay null until their key is read, which lets the checks after the loop tell a
    // missing key from one that was present.
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any known key fails immediately with unexpectedNull; the
        // record's fields are not nullable.
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> configuration = configurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is consumed together with its whole value, nested objects included, so
          // the loop continues at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any key was absent, missingProperty throws for the first missing field in the order name,
    // id, configuration; e.g. {"name":...,"id":"a"} fails on configuration.
    return MoshiInternalStorageRW(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader)
    )
  }
}
