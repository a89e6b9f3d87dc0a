/*
 * Converts MoshiDiagnosticSuite to and from a JSON object with the single key diagnostics, whose
 * value is a JSON array. Each element is handled by whatever adapter the Moshi instance supplies
 * for MoshiAutoDiagnostic. A null suite, a JSON null list or a missing key throws, but an empty
 * array passes the checks.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.Moshi as AdapterRegistry
import com.squareup.moshi.JsonWriter as ChainMapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options as ProvisionWorkflow
import com.squareup.moshi.Types as TypeFactory

import com.squareup.moshi.internal.Util as JsonErrors

/** GENERATED  */
class MoshiDiagnosticSuiteJsonAdapter(
  moshi: AdapterRegistry
) : JsonAdapter<MoshiDiagnosticSuite>() {
  private val options: ProvisionWorkflow = ProvisionWorkflow.of("diagnostics")

  /**
   * newParameterizedType keeps the element type in the request, so Moshi can pick an adapter for
   * MoshiAutoDiagnostic elements.
   */
  private val listOfMoshiAutoDiagnosticAdapter:
      JsonAdapter<List<MoshiAutoDiagnostic>> =
      moshi.adapter(TypeFactory.newParameterizedType(List::class.java, MoshiAutoDiagnostic::class.java),
      emptySet(), "diagnostics")

  override fun toJson(writer: ChainMapper, value_: MoshiDiagnosticSuite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("diagnostics")
    listOfMoshiAutoDiagnosticAdapter.toJson(writer, value_.diagnostics)
    writer.endObject()
  }

  /**
   * The capacity of 42 matches the message: 21 for the prefix, 20 for the class name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(MoshiDiagnosticSuite)") }

  override fun fromJson(reader: JsonReader): MoshiDiagnosticSuite {
    var diagnostics: List<MoshiAutoDiagnostic>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unlisted key yields -1 and is left unconsumed by selectName, so the -1 branch removes
      // it with skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> diagnostics = listOfMoshiAutoDiagnosticAdapter.fromJson(reader)
            ?: throw JsonErrors.unexpectedNull("diagnostics", "diagnostics", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check runs after endObject, so the diagnostics key may sit anywhere among unknown keys.
    if (diagnostics == null) {
      throw JsonErrors.missingProperty("diagnostics", "diagnostics", reader)
    }
    return MoshiDiagnosticSuite(
        diagnostics = diagnostics
    )
  }
}
