/*
 * Converts ArchCreateChannelV2Response to and from JSON. One String adapter serves both required
 * strings, and a separate adapter handles the optional SendChannelMessageRequest. fromJson
 * collects the three known keys in any order and skips the rest. After the object ends, it
 * enforces presence only for channelId and token. toJson writes all three names in the order of
 * options.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelV2ResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelV2Response>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("channelId", "token", "sendChannelMessageRequest")

  /**
   * Shared by channelId and token even though it is requested under the name channelId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelId")

  /**
   * Typed as nullable, and its result is assigned without a null check, unlike the two string
   * fields.
   */
  private val sendChannelMessageRequestAdapter: JsonAdapter<SendChannelMessageRequest?> =
      moshi.adapter(SendChannelMessageRequest::class.java, emptySet(), "sendChannelMessageRequest")

  override fun fromJson(reader: JsonReader): ArchCreateChannelV2Response? {
    var channelId: String? = null
    var token: String? = null
    // Starts as null and stays null when the key never appears, so an absent key and an explicit
    // null end up the same.
    var sendChannelMessageRequest: SendChannelMessageRequest? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> channelId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channelId", "channelId", reader)
        1 -> token = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("token", "token", reader)
        // A JSON null here is accepted as is, while null for channelId or token throws.
        2 -> sendChannelMessageRequest =
            sendChannelMessageRequestAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only channelId and token are required. For example, {"channelId":"c","token":"t"} produces a
    // response whose sendChannelMessageRequest is null.
    return ArchCreateChannelV2Response(
        channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        sendChannelMessageRequest = sendChannelMessageRequest
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArchCreateChannelV2Response?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelId")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("sendChannelMessageRequest")
    // Passed straight through even when null, whereas the two strings above are non-null by their
    // declared type.
    sendChannelMessageRequestAdapter.toJson(writer, value_.sendChannelMessageRequest)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ArchCreateChannelV2Response").append(')') } 
}
