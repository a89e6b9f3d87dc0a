/*
 * Reads and writes DataCleaningParameters as a JSON object with one required key,
 * excludedPathElements. Decoding walks the object's keys and hands the matching value to a
 * list-of-strings adapter obtained from Moshi. It skips any other key and fails if the value is
 * null or the key never appears. Encoding writes that same single key through the same list
 * adapter, so output always has exactly one field.
 */
package com.renratro.titan.datacleaning

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import text.StringFormatter

class DataCleaningParametersJsonAdapter(moshi: Moshi) : JsonAdapter<DataCleaningParameters>() {
    /**
     * selectName returns the position in this list, 0 for excludedPathElements, or -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("excludedPathElements")

    private val excludedPathElementsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "excludedPathElements"
        )


    override fun fromJson(reader: JsonReader): DataCleaningParameters {
        reader.beginObject()
        var excludedPathElements: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name then value, so extra fields in the input do
                    // not fail decoding.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    excludedPathElements = excludedPathElementsAdapter.fromJson(reader)
                    if (excludedPathElements == null) {
                        throw Util.unexpectedNull("excludedPathElements", "excludedPathElements", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Reached only when the key was absent; a repeated key just overwrites, leaving its last
        // value.
        if (excludedPathElements == null) {
            throw Util.missingProperty(
                "excludedPathElements",
                "excludedPathElements",
                reader
            )
        }
        return DataCleaningParameters(excludedPathElements)
    }

    override fun toJson(writer: JsonWriter, value_: DataCleaningParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("excludedPathElements")
        excludedPathElementsAdapter.toJson(writer, value_.excludedPathElements)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.withCapacity(44, "GeneratedJsonAdapter(DataCleaningParameters)"
    )
}
