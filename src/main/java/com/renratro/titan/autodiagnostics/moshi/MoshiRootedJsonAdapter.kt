/*
 * Converts MoshiRooted values to and from a JSON object with the keys name, id and configuration.
 * The constructor resolves one delegate adapter per property from the given Moshi, once, and both
 * directions route each property through its delegate. Reading accepts the keys in any order and
 * skips unknown ones, while writing always emits them as name, id, configuration and rejects a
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

internal class MoshiRootedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MoshiRooted>() {
    /**
     * selectName returns the position of the matched key in this list, so the branches 0, 1 and 2
     * in fromJson must stay in the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter = moshi.adapter<AutoDiagnosticName>(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val configurationAdapter = moshi.adapter<MoshiAutoDiagnosticWithTimeout.Configuration>(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

    /**
     * The capacity 33 is the exact result length: 21 characters for the prefix, 11 for MoshiRooted
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MoshiRooted").append(')')
    }

    override fun fromJson(reader: JsonReader): MoshiRooted {
        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value replaces the earlier
            // one; an explicit JSON null fails at once instead of counting as absent.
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
        // These checks run only after the whole object is consumed, so a key that never appeared
        // fails here, naming the missing property.
        return MoshiRooted(
            name = name ?: throw missingProperty("name", "name", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            configuration = configuration ?: throw missingProperty("configuration", "configuration", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MoshiRooted?,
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
