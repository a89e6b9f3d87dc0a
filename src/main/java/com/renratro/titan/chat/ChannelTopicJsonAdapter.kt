/*
 * Converts ChannelTopic to and from a JSON object with keywords and metadata. fromJson walks the
 * object's names, hands the list and the map to Moshi's collection adapters, skips unknown names,
 * and builds ChannelTopic once the object closes. Both fields are required and non-null. toJson
 * writes keywords first, then metadata.
 */
package com.renratro.titan.chat

import text.StringFormatter

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

class ChannelTopicJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelTopic>() {
    /**
     * Option indices 0 and 1 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keywords", "metadata")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "keywords")

    /**
     * Map values are read as strings, so a nested object or array as a value makes reading fail
     * inside this adapter.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "metadata")

    override fun fromJson(reader: JsonReader): ChannelTopic {
        reader.beginObject()
        var keywords: List<String>? = null
        var metadata: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If keywords appears twice, the later value replaces the earlier one.
                0 -> keywords = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keywords",
                        "keywords", reader)
                1 -> metadata = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                        "metadata", reader)
            }
        }
        reader.endObject()
        // An empty list or map is accepted, and only absence or null throws. For example,
        // {"keywords":[]} fails on metadata.
        return ChannelTopic(
            keywords = keywords ?: throw Util.missingProperty("keywords", "keywords", reader),
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChannelTopic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keywords")
        listOfStringAdapter.toJson(writer, value_.keywords)
        writer.name("metadata")
        mapOfStringStringAdapter.toJson(writer, value_.metadata)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.format(34, "GeneratedJsonAdapter(ChannelTopic)")
}
