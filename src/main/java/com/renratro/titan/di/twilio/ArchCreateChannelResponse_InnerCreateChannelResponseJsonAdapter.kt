/*
 * Converts the object {"ChannelId": ..., "Token": ...} to and from InnerCreateChannelResponse.
 * Reading matches each key by its index in options, rejects a JSON null for either key and skips
 * unknown keys. After the object closes, both keys must have been seen. Writing emits ChannelId
 * and then Token.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelResponse_InnerCreateChannelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelResponse.InnerCreateChannelResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ChannelId", "Token")

  /**
   * A single String adapter is reused for both fields because they share a type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ChannelId")

  override fun fromJson(reader: JsonReader): ArchCreateChannelResponse.InnerCreateChannelResponse {
    var channelId: String? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "ChannelId" and 1 is "Token", matching their order in options; if a key
      // repeats, the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> {
            // .unexpectedNull() if it was unexpectedly null.
            channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ChannelId",
                "ChannelId", reader)
        }
        1 -> {
            // .unexpectedNull() if it was unexpectedly null.
            token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Token", "Token",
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
    // When both keys are absent, ChannelId is checked first, so the error names ChannelId rather
    // than Token.
    if (channelId == null) {
      throw Util.missingProperty("ChannelId", "ChannelId", reader)
    }
    if (token == null) {
      throw Util.missingProperty("Token", "Token", reader)
    }
    return ArchCreateChannelResponse.InnerCreateChannelResponse(
        ChannelId = channelId,
        Token = token
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ArchCreateChannelResponse.InnerCreateChannelResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ChannelId")
    stringAdapter.toJson(writer, value.ChannelId)
    writer.name("Token")
    stringAdapter.toJson(writer, value.Token)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(ArchCreateChannelResponse.InnerCreateChannelResponse)"
}
