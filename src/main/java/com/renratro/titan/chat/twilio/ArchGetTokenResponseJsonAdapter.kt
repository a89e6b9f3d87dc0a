/*
 * Converts ArchGetTokenResponse to and from JSON. The nested ChatTokenResponse object is delegated
 * to an InnerChatTokenResponse adapter obtained from Moshi at construction. fromJson keeps the
 * ChatTokenResponse value and skips every other key. It fails if that value is null or missing.
 * toJson writes the one field inside an object.
 */
package com.renratro.titan.chat.twilio

import com.renratro.titan.chat.twilio.ArchGetTokenResponse.InnerChatTokenResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchGetTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchGetTokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options
      .of("ChatTokenResponse")

  /**
   * Created once per adapter instance and reused for both directions.
   */
  private val chatTokenResponseAdapter: JsonAdapter<InnerChatTokenResponse> = moshi.adapter(
      InnerChatTokenResponse::class.java, emptySet(), "ChatTokenResponse")

  override fun fromJson(reader: JsonReader): ArchGetTokenResponse? {
    var ChatTokenResponse: InnerChatTokenResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is the only match; a duplicate ChatTokenResponse key replaces the earlier value.
        0 -> ChatTokenResponse = chatTokenResponseAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ChatTokenResponse", "ChatTokenResponse", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked after endObject, so {} or an object with only unknown keys throws a missing-property
    // error.
    return ArchGetTokenResponse(
        ChatTokenResponse = ChatTokenResponse ?:
            throw Util.missingProperty("ChatTokenResponse", "ChatTokenResponse", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArchGetTokenResponse?) {
    // Null input throws, so writing a null response requires wrapping this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ChatTokenResponse")
    chatTokenResponseAdapter.toJson(writer, value_.ChatTokenResponse)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ArchGetTokenResponse").append(')') } 
}
