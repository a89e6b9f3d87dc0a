/*
 * Converts DeepLinksResponse to and from a JSON object holding one required string key, url.
 * Decoding matches each key against the single-entry options and reads url through Moshi's String
 * adapter. Other keys are ignored, and it throws if url is null or absent. Encoding writes just
 * that one key.
 */
package com.renratro.titan.deeplinks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import text.StringFormatter

internal class DeepLinksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeepLinksResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "url"
    )


    override fun fromJson(reader: JsonReader): DeepLinksResponse {
        reader.beginObject()
        var url: String? = null

        while (reader.hasNext()) {
            // Index 0 means the key was url; -1 covers every other key, whose name and value are
            // both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = urlAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Absence can only be judged once every key has been read, so this check follows
        // endObject.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        return DeepLinksResponse(url)
    }

    override fun toJson(writer: JsonWriter, value_: DeepLinksResponse?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.withCapacity(39, "GeneratedJsonAdapter(DeepLinksResponse)"
    )
}
