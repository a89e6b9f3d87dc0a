/*
 * Converts between a JSON object with one "number" string field and a PhoneNumber. fromJson checks
 * each name against a one-entry options table, keeps the number value, skips every other name
 * along with its value, and throws if number is null or never appears. A repeated number key keeps
 * the last value. toJson writes only that field and rejects a null PhoneNumber.
 */
package com.renratro.titan.activity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class PhoneNumberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumber>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "number")

  override fun fromJson(reader: JsonReader): PhoneNumber {
    var number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for number throws immediately, so it is not treated as a missing property.
        0 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneNumber(
        number = number ?: throw Util.missingProperty("number", "number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PhoneNumber?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PhoneNumber)"
}
