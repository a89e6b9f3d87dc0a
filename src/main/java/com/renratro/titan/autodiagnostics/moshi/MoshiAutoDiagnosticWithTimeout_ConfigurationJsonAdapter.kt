/*
 * Converts MoshiAutoDiagnosticWithTimeout.Configuration to and from a JSON object holding the
 * single key timeoutInSeconds, read and written through Moshi's Float adapter. Other keys are
 * skipped on read.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiAutoDiagnosticWithTimeout_ConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration>() {
  private val options: Options = Options.of("timeoutInSeconds")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      kotlin.collections.emptySet(), "timeoutInSeconds")

  override fun toString(): String =
      "GeneratedJsonAdapter(MoshiAutoDiagnosticWithTimeout.Configuration)"

  override fun fromJson(reader: JsonReader): MoshiAutoDiagnosticWithTimeout.Configuration {
    var timeoutInSeconds: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for timeoutInSeconds and -1 for anything else. A repeated key keeps its
      // last value, and an explicit null throws immediately.
      when (reader.selectName(options)) {
        0 -> timeoutInSeconds = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timeoutInSeconds", "timeoutInSeconds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object lacking timeoutInSeconds, such as {}, throws a missing-property error here instead
    // of defaulting to zero.
    return MoshiAutoDiagnosticWithTimeout.Configuration(
        timeoutInSeconds = timeoutInSeconds ?: throw Util.missingProperty("timeoutInSeconds",
            "timeoutInSeconds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoshiAutoDiagnosticWithTimeout.Configuration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output is always one key; for example, a 2.5 timeout writes {"timeoutInSeconds":2.5}.
    writer.beginObject()
    writer.name("timeoutInSeconds")
    floatAdapter.toJson(writer, value_.timeoutInSeconds)
    writer.endObject()
  }
}
