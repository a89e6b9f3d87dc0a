/*
 * Maps UIDiagnosticSubsystemResponse to a JSON object whose only key is outcome, delegating the
 * outcome value to Moshi's adapter for UIDiagnosticOutcome. fromJson scans names in one pass,
 * skipping any it does not know, and constructs the response once endObject has been read; toJson
 * writes the one key and refuses a null response.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome

public class UIDiagnosticSubsystemResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UIDiagnosticSubsystemResponse>() {
  private val options: Options = Options.of("outcome")

  private val uIDiagnosticOutcomeAdapter: JsonAdapter<UIDiagnosticOutcome> =
      moshi.adapter(UIDiagnosticOutcome::class.java, emptySet(), "outcome")

  public override fun fromJson(reader: JsonReader): UIDiagnosticSubsystemResponse {
    var outcome: UIDiagnosticOutcome? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated outcome key overwrites the earlier value; a JSON null throws immediately.
        0 -> outcome = uIDiagnosticOutcomeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("outcome", "outcome", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input like {extra: 1} the loop skips extra and this throws missingProperty.
    return UIDiagnosticSubsystemResponse(
        outcome = outcome ?: throw Util.missingProperty("outcome", "outcome", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: UIDiagnosticSubsystemResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("outcome")
    uIDiagnosticOutcomeAdapter.toJson(writer, value.outcome)
    writer.endObject()
  }

  /**
   * Capacity hint only; the text is fixed.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UIDiagnosticSubsystemResponse)") }
}
