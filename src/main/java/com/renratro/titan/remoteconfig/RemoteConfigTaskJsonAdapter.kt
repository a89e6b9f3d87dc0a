/*
 * Reads and writes RemoteConfigTask as a JSON object whose single key "body" holds a string map,
 * stored in data. Unknown keys are skipped. A body that is null or absent throws an error that
 * names both data_ and body.
 */
package com.renratro.titan.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RemoteConfigTaskJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteConfigTask>() {
    private val options: JsonReader.Options = JsonReader.Options.of("body")
    /**
     * The map type is built with Types.newParameterizedType because a Map class literal does not
     * carry its String type arguments.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): RemoteConfigTask {
        var data: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "body", the only name in options, so any other key gives -1.
                0 -> data = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "body", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RemoteConfigTask(
            data = data ?: throw Util.missingProperty("data_", "body", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteConfigTask?) {
        // Writing null throws; callers that need JSON null should wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        mapOfStringStringAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * Capacity 38 is 21 for "GeneratedJsonAdapter(", 16 for "RemoteConfigTask" and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("RemoteConfigTask").append(')')
        }
}
