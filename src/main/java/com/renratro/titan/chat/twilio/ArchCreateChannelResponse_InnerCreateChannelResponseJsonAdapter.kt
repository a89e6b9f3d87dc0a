/*
 * Converts the nested InnerCreateChannelResponse to and from JSON. Both fields are read with one
 * shared String adapter. fromJson matches names by their index in options and skips unknown ones.
 * It builds the object only after the closing brace, and requires both strings to be present and
 * non-null.
 */
package com.renratro.titan.chat.twilio

import com.renratro.titan.chat.twilio.ArchCreateChannelResponse.InnerCreateChannelResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelResponse_InnerCreateChannelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InnerCreateChannelResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ChannelId", "Token")

  /**
   * This single String adapter is reused for both ChannelId and Token, although it is requested
   * under the name ChannelId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ChannelId")

  override fun fromJson(reader: JsonReader): InnerCreateChannelResponse? {
    var ChannelId: String? = null
    var Token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is ChannelId and 1 is Token, following the order given to options. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> ChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ChannelId",
            "ChannelId", reader)
        1 -> Token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Token", "Token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are checked after the object is fully consumed, so {"Token":"t"} throws for the
    // missing ChannelId even though Token was read.
    return InnerCreateChannelResponse(
        ChannelId = ChannelId ?: throw Util.missingProperty("ChannelId", "ChannelId", reader),
        Token = Token ?: throw Util.missingProperty("Token", "Token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InnerCreateChannelResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes ChannelId first and then Token, the same order as options.
    writer.beginObject()
    writer.name("ChannelId")
    stringAdapter.toJson(writer, value_.ChannelId)
    writer.name("Token")
    stringAdapter.toJson(writer, value_.Token)
    writer.endObject()
  }

  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("ArchCreateChannelResponse.InnerCreateChannelResponse")
      .append(')') }
}
