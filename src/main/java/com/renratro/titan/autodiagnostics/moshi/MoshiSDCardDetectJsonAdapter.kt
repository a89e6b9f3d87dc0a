/*
 * Reads and writes MoshiSDCardDetect as a JSON object holding name, id and configuration. Delegate
 * adapters for the three property types are looked up from Moshi when the adapter is built and
 * reused on every call. fromJson collects the fields in any order into nullable locals and only
 * builds the object once all three are present; toJson writes them in a fixed order and refuses a
 * null value.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

internal class MoshiSDCardDetectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MoshiSDCardDetect>() {
    /**
     * Branch numbers in fromJson are indexes into this list, so reordering these names silently
     * swaps which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter = moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val configurationAdapter = moshi.adapter<MoshiAutoDiagnosticWithTimeout.Configuration>(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

    /**
     * 39 is the exact length: 21 for the prefix, 17 for MoshiSDCardDetect and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MoshiSDCardDetect").append(')')
    }

    override fun fromJson(reader: JsonReader): MoshiSDCardDetect {
        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // When a key repeats, the last value wins; a present key with a JSON null value fails
            // immediately with an error naming that property, not later as missing.
            when (reader.selectName(options)) {
                0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                2 -> configuration = configurationAdapter.fromJson(reader) ?: throw unexpectedNull("configuration", "configuration", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, which fails here after endObject, so an incomplete
        // object never yields a MoshiSDCardDetect.
        return MoshiSDCardDetect(
            name = name ?: throw missingProperty("name", "name", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            configuration = configuration ?: throw missingProperty("configuration", "configuration", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MoshiSDCardDetect?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        autoDiagnosticNameAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("configuration")
        configurationAdapter.toJson(writer, value_.configuration)
        writer.endObject()
    }
}
