/*
 * Reads and writes ArchGetHistoryResponse.Key as an object with two required strings, CreatedAt
 * and MessageId. fromJson reads both into nullable locals through a single string adapter and
 * skips unknown names along with their values. It builds the Key only when both fields were found.
 * toJson writes them back in the same order.
 */
package com.renratro.titan.chat.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "unused")
class ArchGetHistoryResponse_KeyJsonAdapter(moshi: Moshi) : JsonAdapter<ArchGetHistoryResponse.Key>() {
  /**
   * Index 0 is CreatedAt and 1 is MessageId, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CreatedAt", "MessageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "CreatedAt")

  /**
   * 48 = 21 + 26 + 1, so the builder never has to grow.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ArchGetHistoryResponse.Key").append(')') }

  override fun fromJson(reader: JsonReader): ArchGetHistoryResponse.Key {
    var CreatedAt: String? = null
    var MessageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected here, apart from the absence check made after the object closes.
        0 -> CreatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CreatedAt",
            "CreatedAt", reader)
        1 -> MessageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MessageId",
            "MessageId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a nested object or array, which keeps the reader lined up on
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchGetHistoryResponse.Key(
        CreatedAt = CreatedAt ?: throw Util.missingProperty("CreatedAt", "CreatedAt", reader),
        MessageId = MessageId ?: throw Util.missingProperty("MessageId", "MessageId", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ArchGetHistoryResponse.Key?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CreatedAt")
    stringAdapter.toJson(writer, value.CreatedAt)
    writer.name("MessageId")
    stringAdapter.toJson(writer, value.MessageId)
    writer.endObject()
  }
}
