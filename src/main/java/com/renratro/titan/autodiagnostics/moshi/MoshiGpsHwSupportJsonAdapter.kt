/*
 * Maps MoshiGpsHwSupport to and from a JSON object holding name, id and configuration. The three
 * property adapters are obtained from the Moshi instance once per adapter instance. fromJson
 * tolerates any key order and extra keys but rejects a null or absent property. toJson rejects a
 * null value and writes the properties in a fixed sequence.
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
class MoshiGpsHwSupportJsonAdapter(
  moshi: AdapterRegistry
) : JsonAdapter<MoshiGpsHwSupport>() {
  /**
   * selectName returns these positions: 0 for name, 1 for id, 2 for configuration. Reordering this
   * list requires reordering the when branches in fromJson.
   */
  private val options: ProvisionWorkflow = ProvisionWorkflow.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> =
      moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

  /**
   * Output key order is always name, id, configuration, whatever order the input had.
   */
  override fun toJson(writer: ChainMapper, value_: MoshiGpsHwSupport?) {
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
   * The capacity of 39 matches the message: a 21-character prefix, the 17-character class name and
   * a closing bracket.
   */
  override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(MoshiGpsHwSupport)") }

  override fun fromJson(reader: JsonReader): MoshiGpsHwSupport {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key outside the options yields -1 without being consumed, so skipName has to run first;
      // skipValue then discards the value, including any nested arrays or objects.
      when (reader.selectName(options)) {
        // Duplicate keys are allowed, and the final occurrence is kept.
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
    // Missing fields are detected only once endObject has run, with name checked first, then id,
    // then configuration.
    if (name == null) {
      throw JsonErrors.missingProperty("name", "name", reader)
    }
    if (id == null) {
      throw JsonErrors.missingProperty("id", "id", reader)
    }
    if (configuration == null) {
      throw JsonErrors.missingProperty("configuration", "configuration", reader)
    }
    // The throws above leave every local non-null, so the values are passed straight into the
    // constructor.
    return MoshiGpsHwSupport(
        name = name,
        id = id,
        configuration = configuration
    )
  }
}
