/*
 * Converts ArchCreateChannelResponse to and from JSON. The nested object is handled by an
 * InnerCreateChannelResponse adapter that the constructor obtains from the Moshi instance.
 * fromJson scans the outer object's names and keeps the CreateChannelResponse value. Any other
 * name is skipped, and the result is built only after the whole object has been read. toJson
 * writes that single field back inside one object.
 */
package com.renratro.titan.chat.twilio

import com.renratro.titan.chat.twilio.ArchCreateChannelResponse.InnerCreateChannelResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelResponse>() {
  private val options: JsonReader.Options = JsonReader.Options
      .of("CreateChannelResponse")

  /**
   * Looked up once at construction and reused for every read and write of the nested object.
   */
  private val innerCreateChannelResponseAdapter: JsonAdapter<InnerCreateChannelResponse> =
      moshi.adapter(InnerCreateChannelResponse::class.java, emptySet(), "CreateChannelResponse")

  override fun fromJson(reader: JsonReader): ArchCreateChannelResponse? {
    var CreateChannelResponse: InnerCreateChannelResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for CreateChannelResponse, its index in options, and -1 for any other
      // name, so extra fields never fail parsing. If the key appears twice, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null for this field throws at once instead of leaving the variable
        // null.
        0 -> CreateChannelResponse = innerCreateChannelResponseAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("CreateChannelResponse", "CreateChannelResponse", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence check runs only after endObject, so an empty object {} throws a
    // missing-property error for CreateChannelResponse.
    return ArchCreateChannelResponse(
        CreateChannelResponse = CreateChannelResponse ?:
            throw Util.missingProperty("CreateChannelResponse", "CreateChannelResponse", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArchCreateChannelResponse?) {
    // A null value cannot be written directly; callers that need null output must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CreateChannelResponse")
    innerCreateChannelResponseAdapter.toJson(writer, value_.CreateChannelResponse)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ArchCreateChannelResponse").append(')') }
}
