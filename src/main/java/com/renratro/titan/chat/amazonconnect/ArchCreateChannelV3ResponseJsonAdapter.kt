/*
 * Reads and writes ArchCreateChannelV3Response as a JSON object with Moshi. fromJson walks the
 * object's names, uses options to turn each into a field index, and fills nullable locals through
 * one shared string adapter. Only after endObject does it check that both fields were seen. toJson
 * writes the two names in a fixed order.
 */
package com.renratro.titan.chat.amazonconnect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "unused")
class ArchCreateChannelV3ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArchCreateChannelV3Response>() {
  /**
   * The order here sets what selectName returns: 0 for participantToken and 1 for contactId, so
   * reordering means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("participantToken",
      "contactId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "participantToken")

  /**
   * 49 is the exact length of GeneratedJsonAdapter(ArchCreateChannelV3Response): 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ArchCreateChannelV3Response").append(')') }

  override fun fromJson(reader: JsonReader): ArchCreateChannelV3Response {
    var participantToken: String? = null
    var contactId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and a repeated key keeps its last value.
        0 -> participantToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "participantToken", "participantToken", reader)
        1 -> contactId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId",
            "contactId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchCreateChannelV3Response(
        participantToken = participantToken ?: throw Util.missingProperty("participantToken",
            "participantToken", reader),
        contactId = contactId ?: throw Util.missingProperty("contactId", "contactId", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ArchCreateChannelV3Response?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("participantToken")
    stringAdapter.toJson(writer, value.participantToken)
    writer.name("contactId")
    stringAdapter.toJson(writer, value.contactId)
    writer.endObject()
  }
}
