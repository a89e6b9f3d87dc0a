/*
 * Converts MoshiBtHwSupport to and from a JSON object keyed name, id and configuration. Each value
 * goes through an adapter fetched once, at construction, from the Moshi instance imported as
 * AdapterRegistry. toJson writes the keys in a fixed order, while fromJson accepts them in any
 * order, skips unknown keys and builds the object only after the closing brace. A null value, a
 * JSON null field or a missing field each throw.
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
class MoshiBtHwSupportJsonAdapter(
  moshi: AdapterRegistry
) : JsonAdapter<MoshiBtHwSupport>() {
  /**
   * Indices follow this order (name 0, id 1, configuration 2) and must match the branches in
   * fromJson.
   */
  private val options: ProvisionWorkflow = ProvisionWorkflow.of("name", "id", "configuration")

  private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
      moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> =
      moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

  override fun toJson(writer: ChainMapper, value_: MoshiBtHwSupport?) {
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
   * The capacity of 38 is exactly the message length: 21 for the prefix with its bracket, 16 for
   * the class name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(MoshiBtHwSupport)") }

  override fun fromJson(reader: JsonReader): MoshiBtHwSupport {
    var name: AutoDiagnosticName? = null
    var id: String? = null
    var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a listed key and returns its index, but for an unlisted key it returns
      // -1 without consuming it. That is why skipName must come before skipValue, which drops the
      // whole value even when it is nested.
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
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
    // These checks run only after the whole object is read, so a field may appear anywhere. Only
    // the first absent field, in the order name, id, configuration, is reported.
    if (name == null) {
      throw JsonErrors.missingProperty("name", "name", reader)
    }
    if (id == null) {
      throw JsonErrors.missingProperty("id", "id", reader)
    }
    if (configuration == null) {
      throw JsonErrors.missingProperty("configuration", "configuration", reader)
    }
    // The throws above smart-cast each local to non-null, so the constructor gets plain values.
    return MoshiBtHwSupport(
        name = name,
        id = id,
        configuration = configuration
    )
  }
}
