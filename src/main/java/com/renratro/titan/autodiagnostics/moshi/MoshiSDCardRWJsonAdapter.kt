/*
 * Maps MoshiSDCardRW to and from a JSON object with the keys name, id and configuration. The
 * constructor fetches a Moshi adapter for each property type once; fromJson fills nullable locals
 * from keys in any order, ignoring unknown keys, and builds the object only if all three arrived,
 * while toJson emits the three keys in a fixed order and throws on a null value.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

internal class MoshiSDCardRWJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MoshiSDCardRW>() {
    /**
     * The position of each name here is the number selectName returns, which the when branches in
     * fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter = moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val configurationAdapter = moshi.adapter<MoshiAutoDiagnosticWithTimeout.Configuration>(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

    /**
     * 35 equals the final length: 21 for the prefix, 13 for MoshiSDCardRW and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MoshiSDCardRW").append(')')
    }

    override fun fromJson(reader: JsonReader): MoshiSDCardRW {
        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; a key whose value is JSON null fails
            // straight away rather than being treated as missing.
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
        // Required keys are checked only after the object ends, so a missing name, id or
        // configuration throws here and no partial MoshiSDCardRW is built.
        return MoshiSDCardRW(
            name = name ?: throw missingProperty("name", "name", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            configuration = configuration ?: throw missingProperty("configuration", "configuration", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MoshiSDCardRW?,
    ) {
        // Non-null input is required here; callers that must write null have to wrap this adapter
        // with nullSafe, as the message says.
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
