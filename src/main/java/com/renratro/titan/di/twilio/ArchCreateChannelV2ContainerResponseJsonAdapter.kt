/*
 * Turns {"createChannelResponse": {...}} into ArchCreateChannelV2ContainerResponse and back,
 * handing the nested object to the ArchCreateChannelV2Response adapter obtained from Moshi.
 * Reading skips unrecognised keys and throws if the nested value is JSON null. It also throws
 * after the object closes if the key never appeared. Writing produces the single key.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchCreateChannelV2ContainerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchCreateChannelV2ContainerResponse>() {
  /**
   * The match is case-sensitive, so the capitalised "CreateChannelResponse" used by
   * ArchCreateChannelResponse falls to the -1 branch and is skipped, which ends in
   * missingProperty.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createChannelResponse")

  private val archCreateChannelV2ResponseAdapter: JsonAdapter<ArchCreateChannelV2Response> =
      moshi.adapter(ArchCreateChannelV2Response::class.java, emptySet(), "createChannelResponse")

  override fun fromJson(reader: JsonReader): ArchCreateChannelV2ContainerResponse {
    var createChannelResponse: ArchCreateChannelV2Response? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // .unexpectedNull() if it was unexpectedly null.
            createChannelResponse = archCreateChannelV2ResponseAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("createChannelResponse", "createChannelResponse", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (createChannelResponse == null) {
      throw Util.missingProperty("createChannelResponse", "createChannelResponse", reader)
    }
    return ArchCreateChannelV2ContainerResponse(
        createChannelResponse = createChannelResponse
    )
  }

  override fun toJson(writer: JsonWriter, value: ArchCreateChannelV2ContainerResponse?) {
    // A null value throws rather than writing JSON null; callers that need null must wrap this
    // adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createChannelResponse")
    archCreateChannelV2ResponseAdapter.toJson(writer, value.createChannelResponse)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ArchCreateChannelV2ContainerResponse)"
}
