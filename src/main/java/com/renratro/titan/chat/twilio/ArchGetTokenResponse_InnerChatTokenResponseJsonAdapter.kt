/*
 * Converts InnerChatTokenResponse to and from JSON. fromJson reads the Token key with a String
 * adapter and skips unknown names. It requires Token to be present and non-null. toJson writes
 * Token back as the object's only field.
 */
package com.renratro.titan.chat.twilio

import com.renratro.titan.chat.twilio.ArchGetTokenResponse.InnerChatTokenResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchGetTokenResponse_InnerChatTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InnerChatTokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Token")

  /**
   * Obtained from Moshi once; it reads and writes the Token value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Token")

  override fun fromJson(reader: JsonReader): InnerChatTokenResponse? {
    var Token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for Token throws here, while an absent Token is caught later by the
        // missing-property check.
        0 -> Token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Token", "Token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"Token":"abc","x":1}, x is skipped and the result holds Token "abc"; for {"x":1}, this
    // line throws.
    return InnerChatTokenResponse(
        Token = Token ?: throw Util.missingProperty("Token", "Token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InnerChatTokenResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Emits exactly one name, Token, matching the single entry in options.
    writer.beginObject()
    writer.name("Token")
    stringAdapter.toJson(writer, value_.Token)
    writer.endObject()
  }

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("ArchGetTokenResponse.InnerChatTokenResponse")
      .append(')') } 
}
