/*
 * Turns MoshiSIMState into a JSON object of name, id and configuration and back. Each property
 * goes through a delegate adapter that Moshi supplies once at construction. Reading tolerates any
 * key order and unknown keys but demands all three known keys with non-null values; writing emits
 * name, id and configuration in that order and throws if given null.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

internal class MoshiSIMStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MoshiSIMState>() {
    /**
     * selectName yields the index of a matched name in this list, so the 0, 1 and 2 branches below
     * rely on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter = moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val configurationAdapter = moshi.adapter<MoshiAutoDiagnosticWithTimeout.Configuration>(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

    /**
     * The capacity 35 matches the output: 21 for the prefix, 13 for MoshiSIMState and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MoshiSIMState").append(')')
    }

    override fun fromJson(reader: JsonReader): MoshiSIMState {
        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key is repeated, its last value is kept; a JSON null for any known key throws
            // at once instead of being treated as missing.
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
        // The missing-key checks come after endObject, so an object lacking any of the three keys
        // throws here instead of returning a MoshiSIMState.
        return MoshiSIMState(
            name = name ?: throw missingProperty("name", "name", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            configuration = configuration ?: throw missingProperty("configuration", "configuration", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MoshiSIMState?,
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
