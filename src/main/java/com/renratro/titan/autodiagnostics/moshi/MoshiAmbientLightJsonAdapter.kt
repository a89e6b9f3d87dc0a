/*
 * Moves MoshiAmbientLight between its object form and a JSON object holding name, id and
 * configuration. fromJson keeps each recognized property in a nullable local, delegating the
 * parsing to a per-type adapter, and builds the result only once the whole object is consumed. A
 * property that is absent or explicitly null causes an exception rather than a default. toJson
 * writes the three keys in a fixed order. Options and delegates are fields resolved once from the
 * Moshi instance.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiAmbientLightJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiAmbientLight>() {
    override fun fromJson(reader: JsonReader): MoshiAmbientLight {
        reader.beginObject()

        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null

        while (reader.hasNext()) {
            // Indices 0, 1 and 2 follow the order of the keys in options, and -1 means an
            // unrecognized key.
            when (reader.selectName(options)) {
                0 -> name = autoDiagnosticNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> configuration = configurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configuration", "configuration", reader)
                -1 -> {
                    // unknown property
                    reader.skipName()
                    // An unrecognized key is dropped with its value instead of causing an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Properties may appear in any order; for example, an object with only name and id reaches
        // this point and then throws missingProperty for configuration.
        return MoshiAmbientLight(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiAmbientLight?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(MoshiAmbientLight)"

    /**
     * This list fixes the indices that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
            moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
            moshi.adapter(MoshiSensorsAutoDiagnostic.Configuration::class.java, emptySet(), "configuration")
}
