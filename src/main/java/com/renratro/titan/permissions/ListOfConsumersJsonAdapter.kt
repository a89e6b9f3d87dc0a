/*
 * Converts ListOfConsumers to and from a JSON object holding one consumers array of strings.
 * fromJson walks every key, reads the array through a delegate list adapter and skips any other
 * key. It fails if the key never appeared or held null. toJson writes that single key back through
 * the same delegate.
 */
package com.renratro.titan.permissions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListOfConsumersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListOfConsumers>() {
    /**
     * selectName maps consumers to 0 and any other key to -1, and the when in fromJson branches on
     * those two values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("consumers")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "consumers")

    override fun fromJson(reader: JsonReader): ListOfConsumers {
        var consumers: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so
                // {"consumers":["a"],"consumers":["b"]} yields [b].
                0 -> consumers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumers", "consumers", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, unless the reader is set
                    // to fail on unknown names, in which case skipName throws.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws JsonDataException through missingProperty, while an empty array []
        // is accepted as an empty list.
        return ListOfConsumers(
            consumers = consumers ?: throw Util.missingProperty("consumers", "consumers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListOfConsumers?) {
        if (value_ == null) {
            // Null input is rejected instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consumers")
        listOfStringAdapter.toJson(writer, value_.consumers)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ListOfConsumers").append(')')
    }
}
