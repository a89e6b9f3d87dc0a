/*
 * Reads and writes MoshiGpsCoordinates as a JSON object with the keys name, id and configuration.
 * One adapter per property is taken from the Moshi instance when the adapter is constructed and
 * reused for every call. Reading fills nullable locals as keys arrive, discards unrecognised keys,
 * then demands all three before constructing. Writing refuses a null value and always emits the
 * three keys in the same order.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.Moshi as AdapterRegistry
import com.squareup.moshi.JsonWriter as ChainMapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options as ProvisionWorkflow

import com.squareup.moshi.internal.Util as JsonErrors

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

/** GENERATED  */
class MoshiGpsCoordinatesJsonAdapter(
  moshi: AdapterRegistry
) : JsonAdapter<MoshiGpsCoordinates>() {
  /**
   * The position of each name is the index selectName returns, so name is 0, id is 1 and
   * configuration is 2.
   */
  private val options: ProvisionWorkflow = ProvisionWorkflow.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> =
      moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

  /**
   * The JsonWriter imported as ChainMapper receives the three keys in a fixed order, and each
   * value is written by its own adapter.
   */
  override fun toJson(writer: ChainMapper, value_: MoshiGpsCoordinates?) {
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
   * The capacity of 41 equals the message length: 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(MoshiGpsCoordinates)") }

  override fun fromJson(reader: JsonReader): MoshiGpsCoordinates {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For an input such as {"id":"a","extra":1,...}, "id" returns 1, while "extra" returns -1
      // and stays unread until the -1 branch skips both its name and its value.
      when (reader.selectName(options)) {
        // If a key appears twice, the later value replaces the earlier one.
        0 -> name = autoDiagnosticNameAdapter.fromJson(reader)
            ?: throw JsonErrors.unexpectedNull("name", "name", reader)
        1 -> id = stringAdapter.fromJson(reader)
            ?: throw JsonErrors.unexpectedNull("id", "id", reader)
        2 -> configuration = configurationAdapter.fromJson(reader)
            ?: throw JsonErrors.unexpectedNull("configuration", "configuration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the object closes. When several fields are absent, the first
    // in the order name, id, configuration is the one reported.
    if (name == null) {
      throw JsonErrors.missingProperty("name", "name", reader)
    }
    if (id == null) {
      throw JsonErrors.missingProperty("id", "id", reader)
    }
    if (configuration == null) {
      throw JsonErrors.missingProperty("configuration", "configuration", reader)
    }
    // Each local is non-null here because of the throws above.
    return MoshiGpsCoordinates(
        name = name,
        id = id,
        configuration = configuration
    )
  }
}
