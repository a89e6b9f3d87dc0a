/*
 * Converts ChatFrontendParameters to and from a JSON object with keywords, metadata and service.
 * fromJson matches each name against the options table, hands the value to the list, map or String
 * adapter, skips unknown names, and builds the object only after endObject. All three fields are
 * required and non-null. toJson writes them in the same fixed order.
 */
package com.renratro.titan.chat

import text.StringFormatter

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

class ChatFrontendParametersJsonAdapter(moshi: Moshi) : JsonAdapter<ChatFrontendParameters>() {
    /**
     * Indices 0, 1 and 2 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keywords", "metadata", "service")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "keywords")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "metadata")

    /**
     * service is read as a single String. A JSON number there is accepted as its text form, while
     * an array or object fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "service")

    override fun fromJson(reader: JsonReader): ChatFrontendParameters {
        reader.beginObject()
        var keywords: List<String>? = null
        var metadata: Map<String, String>? = null
        var service: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch consumes exactly one value, so a repeated name overwrites the
                // earlier value.
                0 -> keywords = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keywords",
                        "keywords", reader)
                1 -> metadata = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                        "metadata", reader)
                2 -> service = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service", "service",
                        reader)
            }
        }
        reader.endObject()
        // The required fields are checked in turn, so an object missing both metadata and service
        // reports metadata first.
        return ChatFrontendParameters(
            keywords = keywords ?: throw Util.missingProperty("keywords", "keywords", reader),
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
            service = service ?: throw Util.missingProperty("service", "service", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatFrontendParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keywords")
        listOfStringAdapter.toJson(writer, value_.keywords)
        writer.name("metadata")
        mapOfStringStringAdapter.toJson(writer, value_.metadata)
        writer.name("service")
        stringAdapter.toJson(writer, value_.service)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.format(44, "GeneratedJsonAdapter(ChatFrontendParameters)")
}
