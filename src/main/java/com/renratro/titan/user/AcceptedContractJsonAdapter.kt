/*
 * Reads and writes AcceptedContract as a JSON object with subscriberId and mdn keys. fromJson
 * collects both strings in any order, skips other keys and builds the object after the closing
 * brace. toJson always writes subscriberId, then mdn. A single String adapter handles both values.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcceptedContractJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcceptedContract>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriberId", "mdn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriberId")

  override fun fromJson(reader: JsonReader): AcceptedContract {
    var subscriberId: String? = null
    var mdn: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key given as JSON null throws unexpectedNull; if a key repeats, its last value is
        // kept.
        0 -> subscriberId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subscriberId", "subscriberId", reader)
        1 -> mdn = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mdn", "mdn", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys are absent, the error names subscriberId because it is checked first.
    return AcceptedContract(
        subscriberId = subscriberId ?: throw Util.missingProperty("subscriberId", "subscriberId",
            reader),
        mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AcceptedContract?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriberId")
    stringAdapter.toJson(writer, value_.subscriberId)
    writer.name("mdn")
    stringAdapter.toJson(writer, value_.mdn)
    writer.endObject()
  }

  /**
   * 38 = 21 for GeneratedJsonAdapter( + 16 for AcceptedContract + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AcceptedContract")
      append(')')
  }
}
