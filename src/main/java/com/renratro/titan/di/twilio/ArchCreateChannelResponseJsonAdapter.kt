/*
 * Reads and writes the JSON object whose only recognised key is "CreateChannelResponse", passing
 * the nested value to the adapter Moshi supplies for InnerCreateChannelResponse. fromJson walks
 * the keys, keeps the nested value and skips any others, then checks that the key was present only
 * after the object closes. toJson writes the one key back in the same shape.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelResponse>() {
  /**
   * selectName returns a name's position in this list, so index 0 in the when below stands for
   * this key; adding a name here needs a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CreateChannelResponse")

  private val innerCreateChannelResponseAdapter:
      JsonAdapter<ArchCreateChannelResponse.InnerCreateChannelResponse> =
      moshi.adapter(ArchCreateChannelResponse.InnerCreateChannelResponse::class.java, emptySet(),
      "CreateChannelResponse")

  override fun fromJson(reader: JsonReader): ArchCreateChannelResponse {
    var createChannelResponse: ArchCreateChannelResponse.InnerCreateChannelResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // .unexpectedNull() if it was unexpectedly null.
            createChannelResponse = innerCreateChannelResponseAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("CreateChannelResponse", "CreateChannelResponse",
                    reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so a reply such as {"other":1} is read to its end before
    // missingProperty reports the absent key.
    if (createChannelResponse == null) {
      throw Util.missingProperty("CreateChannelResponse", "CreateChannelResponse", reader)
    }
    return ArchCreateChannelResponse(
        CreateChannelResponse = createChannelResponse
    )
  }

  override fun toJson(writer: JsonWriter, value: ArchCreateChannelResponse?) {
    // Only non-null values are written; a null value throws instead of producing a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CreateChannelResponse")
    innerCreateChannelResponseAdapter.toJson(writer, value.CreateChannelResponse)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ArchCreateChannelResponse)"
}
