/*
 * Reads and writes ArchGetChannelResponse, whose single channel field is handed to the adapter
 * Moshi supplies for ArchCreateChannelV3Response. Unlike the other adapters here, a missing
 * channel key raises no error: the local stays null and is passed to the constructor as it is.
 */
package com.renratro.titan.chat.amazonconnect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "unused")
class ArchGetChannelResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArchGetChannelResponse>() {
  /**
   * selectName yields 0 for channel and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channel")

  private val channelResponseAdapter: JsonAdapter<ArchCreateChannelV3Response> =
      moshi.adapter(ArchCreateChannelV3Response::class.java, emptySet(), "channel")

  /**
   * 44 = 21 + 22 + 1, the exact length of the returned string.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ArchGetChannelResponse").append(')') }

  override fun fromJson(reader: JsonReader): ArchGetChannelResponse {
    var channel: ArchCreateChannelV3Response? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated channel key replaces the earlier object.
        0 -> channel = channelResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchGetChannelResponse(
        channel = channel
    )
  }

  override fun toJson(writer: JsonWriter, value: ArchGetChannelResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channel")
    channelResponseAdapter.toJson(writer, value.channel)
    writer.endObject()
  }
}
