/*
 * Maps ArchCreateChannelV2Response to and from a JSON object with the keys channelId, token and
 * sendChannelMessageRequest. The two strings share one String adapter and must be present and
 * non-null. sendChannelMessageRequest goes through a nullable adapter and stays null when its key
 * is missing. fromJson collects values by option index, skips unknown keys, and checks the
 * required keys only after the object closes. toJson writes all three keys in that order.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelV2ResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelV2Response>() {
  /**
   * Positions in this list fix the when indices 0, 1 and 2 in fromJson, so reordering or inserting
   * a name means moving the branches with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelId", "token",
      "sendChannelMessageRequest")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelId")

  private val sendChannelMessageRequestAdapter: JsonAdapter<SendChannelMessageRequest?> =
      moshi.adapter(SendChannelMessageRequest::class.java, emptySet(), "sendChannelMessageRequest")

  override fun fromJson(reader: JsonReader): ArchCreateChannelV2Response {
    var channelId: String? = null
    var token: String? = null
    var sendChannelMessageRequest: SendChannelMessageRequest? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // .unexpectedNull() if it was unexpectedly null.
            channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
                "channelId", reader)
        }
        1 -> {
            // .unexpectedNull() if it was unexpectedly null.
            token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                reader)
        }
        2 -> {
            // Unlike the string branches, this one has no null check, so a missing key simply
            // leaves the field null.
            sendChannelMessageRequest = sendChannelMessageRequestAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (channelId == null) {
      throw Util.missingProperty("channelId", "channelId", reader)
    }
    // For example, {"channelId":"c1"} passes the first check and fails here with missingProperty
    // for token.
    if (token == null) {
      throw Util.missingProperty("token", "token", reader)
    }
    return ArchCreateChannelV2Response(
        channelId = channelId,
        token = token,
        sendChannelMessageRequest = sendChannelMessageRequest
    )
  }

  override fun toJson(writer: JsonWriter, value: ArchCreateChannelV2Response?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelId")
    stringAdapter.toJson(writer, value.channelId)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("sendChannelMessageRequest")
    sendChannelMessageRequestAdapter.toJson(writer, value.sendChannelMessageRequest)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ArchCreateChannelV2Response)"
}
