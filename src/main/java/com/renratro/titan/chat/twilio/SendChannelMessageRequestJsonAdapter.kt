/*
 * Converts SendChannelMessageRequest to and from a JSON object with six keys: three strings and
 * three booleans. fromJson reads the keys in any order into nullable locals, matching each key by
 * its index in options. It builds the request only after the object closes, so every key must be
 * present and non-null. toJson writes all six keys back in a fixed order, using the same two
 * shared value adapters.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SendChannelMessageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendChannelMessageRequest>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this order; for example "carrierId" is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientChannelId",
            "isOffBizChat", "channelId", "isLiveChatRequest", "carrierId", "isFirstChat")
    /**
     * One adapter serves all three string properties, and booleanAdapter likewise serves the three
     * flags.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "clientChannelId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isOffBizChat")

    override fun fromJson(reader: JsonReader): SendChannelMessageRequest {
        // Locals start as null so that, after the loop, null means the key never appeared; a key
        // seen twice keeps its last value.
        var clientChannelId: String? = null
        var isOffBizChat: Boolean? = null
        var channelId: String? = null
        var isLiveChatRequest: Boolean? = null
        var carrierId: String? = null
        var isFirstChat: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a key that is present fails here at once, separately from the
                // missing-key checks below.
                0 -> clientChannelId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientChannelId",
                                "clientChannelId", reader)
                1 -> isOffBizChat =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOffBizChat",
                                "isOffBizChat", reader)
                2 -> channelId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
                                "channelId", reader)
                3 -> isLiveChatRequest =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiveChatRequest",
                                "isLiveChatRequest", reader)
                4 -> carrierId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carrierId",
                                "carrierId", reader)
                5 -> isFirstChat =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFirstChat",
                                "isFirstChat", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are skipped, so the reader ends up at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each ?: throw turns a key that never appeared into a missing-property error that names
        // it.
        return SendChannelMessageRequest(
                clientChannelId = clientChannelId ?: throw Util.missingProperty("clientChannelId",
                        "clientChannelId", reader),
                isOffBizChat = isOffBizChat ?: throw Util.missingProperty("isOffBizChat",
                        "isOffBizChat", reader),
                channelId = channelId ?: throw Util.missingProperty("channelId", "channelId",
                        reader),
                isLiveChatRequest = isLiveChatRequest ?: throw Util.missingProperty("isLiveChatRequest",
                        "isLiveChatRequest", reader),
                carrierId = carrierId ?: throw Util.missingProperty("carrierId", "carrierId",
                        reader),
                isFirstChat = isFirstChat ?: throw Util.missingProperty("isFirstChat", "isFirstChat",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SendChannelMessageRequest?) {
        // A null request cannot be written directly; nullSafe() wraps this adapter so that it
        // writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientChannelId")
        stringAdapter.toJson(writer, value.clientChannelId)
        writer.name("isOffBizChat")
        booleanAdapter.toJson(writer, value.isOffBizChat)
        writer.name("channelId")
        stringAdapter.toJson(writer, value.channelId)
        writer.name("isLiveChatRequest")
        booleanAdapter.toJson(writer, value.isLiveChatRequest)
        writer.name("carrierId")
        stringAdapter.toJson(writer, value.carrierId)
        writer.name("isFirstChat")
        booleanAdapter.toJson(writer, value.isFirstChat)
        writer.endObject()
    }

    /**
     * Capacity 47 equals the text length: 21 for "GeneratedJsonAdapter(", 25 for
     * "SendChannelMessageRequest" and 1 for ")".
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("SendChannelMessageRequest").append(')')
        }
}
