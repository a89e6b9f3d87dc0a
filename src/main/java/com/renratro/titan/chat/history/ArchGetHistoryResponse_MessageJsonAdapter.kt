/*
 * Reads and writes ArchGetHistoryResponse.Message, an object of five required strings. Each known
 * name maps through options to an index from 0 to 4. Its value is read by one shared string
 * adapter into a nullable local, and unknown names are skipped along with their values. After the
 * object closes, each local is checked in constructor order, so when several are missing the error
 * names MessageId first, then Message, and so on. toJson writes the five names in the same order.
 */
package com.renratro.titan.chat.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "unused")
class ArchGetHistoryResponse_MessageJsonAdapter(moshi: Moshi) : JsonAdapter<ArchGetHistoryResponse.Message>() {
  /**
   * The order sets the indices: MessageId 0, Message 1, SubscriberId 2, CreatedBy 3, CreatedAt 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("MessageId", "Message",
      "SubscriberId", "CreatedBy", "CreatedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "MessageId")

  /**
   * 52 = 21 + 30 + 1, the exact length of the name string.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ArchGetHistoryResponse.Message").append(')') }

  override fun fromJson(reader: JsonReader): ArchGetHistoryResponse.Message {
    var MessageId: String? = null
    var Message: String? = null
    var SubscriberId: String? = null
    var CreatedBy: String? = null
    var CreatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key holding a JSON null throws right away, before any later keys are read, and
        // a duplicate key overwrites the earlier value.
        0 -> MessageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MessageId",
            "MessageId", reader)
        1 -> Message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Message",
            "Message", reader)
        2 -> SubscriberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "SubscriberId", "SubscriberId", reader)
        3 -> CreatedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CreatedBy",
            "CreatedBy", reader)
        4 -> CreatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CreatedAt",
            "CreatedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchGetHistoryResponse.Message(
        MessageId = MessageId ?: throw Util.missingProperty("MessageId", "MessageId", reader),
        Message = Message ?: throw Util.missingProperty("Message", "Message", reader),
        SubscriberId = SubscriberId ?: throw Util.missingProperty("SubscriberId", "SubscriberId",
            reader),
        CreatedBy = CreatedBy ?: throw Util.missingProperty("CreatedBy", "CreatedBy", reader),
        CreatedAt = CreatedAt ?: throw Util.missingProperty("CreatedAt", "CreatedAt", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ArchGetHistoryResponse.Message?) {
    // Writing a null Message throws instead of emitting null, so callers that need null output
    // must use nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("MessageId")
    stringAdapter.toJson(writer, value.MessageId)
    writer.name("Message")
    stringAdapter.toJson(writer, value.Message)
    writer.name("SubscriberId")
    stringAdapter.toJson(writer, value.SubscriberId)
    writer.name("CreatedBy")
    stringAdapter.toJson(writer, value.CreatedBy)
    writer.name("CreatedAt")
    stringAdapter.toJson(writer, value.CreatedAt)
    writer.endObject()
  }
}
