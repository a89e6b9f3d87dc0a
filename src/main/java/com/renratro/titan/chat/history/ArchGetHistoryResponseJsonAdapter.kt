/*
 * Reads and writes ArchGetHistoryResponse. The Items array goes to a list adapter built for
 * List<ArchGetHistoryResponse.Message>, so each element passes through whatever Message adapter
 * Moshi resolves. Items must be present and non-null. An empty array is accepted and gives an
 * empty list.
 */
package com.renratro.titan.chat.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "unused")
class ArchGetHistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArchGetHistoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Items")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi can find an adapter for Message
   * instead of reading the elements as untyped values.
   */
  private val messageListAdapter: JsonAdapter<List<ArchGetHistoryResponse.Message>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ArchGetHistoryResponse.Message::class.java), emptySet(), "Items")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ArchGetHistoryResponse").append(')') }

  override fun fromJson(reader: JsonReader): ArchGetHistoryResponse {
    var Items: List<ArchGetHistoryResponse.Message>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> Items = messageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Items",
            "Items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the presence check, so a missing Items is reported only once the whole
    // object has been consumed.
    reader.endObject()
    return ArchGetHistoryResponse(
        Items = Items ?: throw Util.missingProperty("Items", "Items", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ArchGetHistoryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Items")
    messageListAdapter.toJson(writer, value.Items)
    writer.endObject()
  }
}
