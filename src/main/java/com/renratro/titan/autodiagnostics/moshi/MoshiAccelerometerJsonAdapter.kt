/*
 * Reads and writes MoshiAccelerometer as a JSON object with name, id and configuration. fromJson
 * collects each property into a nullable local through a delegate adapter, in any order, and
 * builds the object only after the object closes, failing on a missing or null property. toJson
 * always emits the three keys in a fixed order. Delegates and options are created once from the
 * supplied Moshi.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiAccelerometerJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiAccelerometer>() {
    override fun fromJson(reader: JsonReader): MoshiAccelerometer {
        reader.beginObject()

        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiSensorsAutoDiagnostic.Configuration? = null

        while (reader.hasNext()) {
            // The result is the key's index in options (0 name, 1 id, 2 configuration), or -1 when
            // the key matches none of them.
            when (reader.selectName(options)) {
                0 -> name = autoDiagnosticNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> configuration = configurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configuration", "configuration", reader)
                -1 -> {
                    // unknown property
                    reader.skipName()
                    // Skipping both the name and the value of an unknown key leaves the reader on
                    // the next property.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run only after endObject. For example, {"id":"x","configuration":{...}} throws
        // missingProperty for name.
        return MoshiAccelerometer(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiAccelerometer?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(MoshiAccelerometer)"

    /**
     * The order of these keys must match the indices handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
            moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * The Configuration JSON shape is decided by whatever adapter Moshi supplies for that type.
     */
    private val configurationAdapter: JsonAdapter<MoshiSensorsAutoDiagnostic.Configuration> =
            moshi.adapter(MoshiSensorsAutoDiagnostic.Configuration::class.java, emptySet(), "configuration")
}
