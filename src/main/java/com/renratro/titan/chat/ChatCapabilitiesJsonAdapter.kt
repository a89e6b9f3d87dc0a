/*
 * Reads and writes ChatCapabilities as a JSON object holding one required chatServices array.
 * fromJson skips every other name and rejects a null or absent array. toJson writes the single
 * field.
 */
package com.renratro.titan.chat

import text.StringFormatter

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

class ChatCapabilitiesJsonAdapter(moshi: Moshi) : JsonAdapter<ChatCapabilities>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chatServices")

    /**
     * Reading through a Set adapter collapses duplicates. For example, ["a","a","b"] yields two
     * entries.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "chatServices")

    override fun fromJson(reader: JsonReader): ChatCapabilities {
        reader.beginObject()
        var chatServices: Set<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown names and their values are dropped, so extra fields in the input do
                    // not break reading.
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull instead of producing an empty set.
                0 -> chatServices = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatServices",
                        "chatServices", reader)
            }
        }
        reader.endObject()
        // An input such as {} reaches this point with chatServices still null and throws
        // missingProperty.
        return ChatCapabilities(
            chatServices = chatServices ?: throw Util.missingProperty("chatServices", "chatServices", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatCapabilities?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chatServices")
        setOfStringAdapter.toJson(writer, value_.chatServices)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.format(38, "GeneratedJsonAdapter(ChatCapabilities)")
}
