/*
 * Converts SendChannelMessageRequest to and from a JSON object whose six keys match its property
 * names. The constructor gets one String adapter and one primitive boolean adapter from the given
 * Moshi instance, and each is reused for three fields. fromJson matches keys to fields by index
 * and gathers values into nullable locals. It builds the object only after the JSON object closes.
 * toJson writes every property in declaration order.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// GENERATED CODE - DO NOT MODIFY BY HAND
class SendChannelMessageRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendChannelMessageRequest>() {
  /**
   * The position of each name here is the index that selectName returns, so it must stay in step
   * with the branches 0 to 5 in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("clientChannelId",
      "isOffBizChat", "channelId", "isLiveChatRequest", "carrierId", "isFirstChat")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientChannelId")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isOffBizChat")

  public override fun fromJson(reader: JsonReader): SendChannelMessageRequest {
    var clientChannelId: String? = null
    var isOffBizChat: Boolean? = null
    var channelId: String? = null
    var isLiveChatRequest: Boolean? = null
    var carrierId: String? = null
    var isFirstChat: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present but holds JSON null fails here. A key that never appears is caught
        // at construction instead. A repeated key overwrites the earlier value.
        0 -> clientChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientChannelId", "clientChannelId", reader)
        1 -> isOffBizChat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOffBizChat", "isOffBizChat", reader)
        2 -> channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId", "channelId", reader)
        3 -> isLiveChatRequest = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiveChatRequest", "isLiveChatRequest", reader)
        4 -> carrierId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carrierId", "carrierId", reader)
        5 -> isFirstChat = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isFirstChat", "isFirstChat", reader)
      }
    }
    reader.endObject()
    // Arguments are checked in order, so for input {"channelId":"c"} the error names
    // clientChannelId first.
    return SendChannelMessageRequest(
        clientChannelId = clientChannelId ?: throw Util.missingProperty("clientChannelId", "clientChannelId", reader),
        isOffBizChat = isOffBizChat ?: throw Util.missingProperty("isOffBizChat", "isOffBizChat", reader),
        channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
        isLiveChatRequest = isLiveChatRequest ?: throw Util.missingProperty("isLiveChatRequest", "isLiveChatRequest", reader),
        carrierId = carrierId ?: throw Util.missingProperty("carrierId", "carrierId", reader),
        isFirstChat = isFirstChat ?: throw Util.missingProperty("isFirstChat", "isFirstChat", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SendChannelMessageRequest?) {
    // A null request is rejected, and wrapping the adapter with nullSafe is needed to write null.
    if( value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientChannelId")
    stringAdapter.toJson(writer, value_.clientChannelId)
    writer.name("isOffBizChat")
    booleanAdapter.toJson(writer, value_.isOffBizChat)
    writer.name("channelId")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("isLiveChatRequest")
    booleanAdapter.toJson(writer, value_.isLiveChatRequest)
    writer.name("carrierId")
    stringAdapter.toJson(writer, value_.carrierId)
    writer.name("isFirstChat")
    booleanAdapter.toJson(writer, value_.isFirstChat)
    writer.endObject()
  }

  /**
   * 47 is only the starting capacity of the builder.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SendChannelMessageRequest")
      append(')')
    }
}
