/*
 * Converts ArchCreateChannelV2ContainerResponse to and from JSON. The constructor obtains an
 * ArchCreateChannelV2Response adapter from Moshi and delegates the inner object to it. fromJson
 * reads only the createChannelResponse key and skips all others. It fails if that key is null or
 * absent. toJson emits the single wrapped field.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelV2ContainerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelV2ContainerResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("createChannelResponse")

  /**
   * Fetched once from Moshi; the inner adapter decides how channelId, token and the optional
   * request are parsed.
   */
  private val createChannelResponseAdapter: JsonAdapter<ArchCreateChannelV2Response> =
      moshi.adapter(ArchCreateChannelV2Response::class.java, emptySet(), "createChannelResponse")

  override fun fromJson(reader: JsonReader): ArchCreateChannelV2ContainerResponse? {
    var createChannelResponse: ArchCreateChannelV2Response? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Name matching is case-sensitive, so a capitalised CreateChannelResponse key falls to -1
        // and is skipped, which then ends in a missing-property error.
        0 -> createChannelResponse = createChannelResponseAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createChannelResponse", "createChannelResponse", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Raised only after the loop, so unknown keys are consumed first and the error reflects the
    // reader's position at the end of the object.
    return ArchCreateChannelV2ContainerResponse(
        createChannelResponse = createChannelResponse ?:
            throw Util.missingProperty("createChannelResponse", "createChannelResponse", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArchCreateChannelV2ContainerResponse?) {
    // Null input throws, so writing a null container requires wrapping this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createChannelResponse")
    createChannelResponseAdapter.toJson(writer, value_.createChannelResponse)
    writer.endObject()
  }

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ArchCreateChannelV2ContainerResponse").append(')')
      } 
}
