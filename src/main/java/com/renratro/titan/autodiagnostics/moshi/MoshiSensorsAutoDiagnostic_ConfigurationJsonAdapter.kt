/*
 * Converts a sensors configuration to and from a JSON object with the keys timeoutInSeconds and
 * numberOfSignals, passing each number to Moshi's primitive float and int adapters. Reading
 * accepts the keys in any order and skips unknown keys, but it rejects nulls and missing keys.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiSensorsAutoDiagnostic_ConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration>() {
    /**
     * The order of these names sets what selectName returns, 0 for timeoutInSeconds and 1 for
     * numberOfSignals, so it must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeoutInSeconds", "numberOfSignals")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "timeoutInSeconds")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "numberOfSignals")

    override fun fromJson(reader: JsonReader): MoshiSensorsAutoDiagnostic.Configuration {
        var timeoutInSeconds: Float? = null
        var numberOfSignals: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one, while an explicit
                // JSON null fails at once instead of at the end.
                0 -> timeoutInSeconds = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutInSeconds", "timeoutInSeconds", reader)
                1 -> numberOfSignals = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfSignals", "numberOfSignals", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name is
                    // skipped before its value, which drops an entry such as "extra":[1,2] as a
                    // whole.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is only detected here, after endObject, and raises a
        // missing-property error.
        return MoshiSensorsAutoDiagnostic.Configuration(
            timeoutInSeconds = timeoutInSeconds ?: throw Util.missingProperty("timeoutInSeconds", "timeoutInSeconds", reader),
            numberOfSignals = numberOfSignals ?: throw Util.missingProperty("numberOfSignals", "numberOfSignals", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiSensorsAutoDiagnostic.Configuration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always emits both keys in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("timeoutInSeconds")
        floatAdapter.toJson(writer, value_.timeoutInSeconds)
        writer.name("numberOfSignals")
        intAdapter.toJson(writer, value_.numberOfSignals)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(MoshiSensorsAutoDiagnostic.Configuration)"
}
