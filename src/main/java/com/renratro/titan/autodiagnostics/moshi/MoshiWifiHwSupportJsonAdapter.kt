/*
 * Reads and writes a Wi-Fi hardware support diagnostic as a JSON object with the keys name, id and
 * configuration. The constructor takes each field's adapter from the Moshi instance it is given,
 * so the name and configuration are encoded however that instance handles those types. Reading
 * accepts the keys in any order and skips unknown ones, and all three keys must be present and
 * non-null.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

class MoshiWifiHwSupportJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiWifiHwSupport>() {
    /**
     * Positions 0, 1 and 2 in this list are the branch numbers that selectName yields in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "configuration")
    private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> = moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val configurationAdapter: JsonAdapter<MoshiAutoDiagnosticWithTimeout.Configuration> = moshi.adapter(MoshiAutoDiagnosticWithTimeout.Configuration::class.java, emptySet(), "configuration")

    override fun fromJson(reader: JsonReader): MoshiWifiHwSupport {
        var name: AutoDiagnosticName? = null
        var id: String? = null
        var configuration: MoshiAutoDiagnosticWithTimeout.Configuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = autoDiagnosticNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A repeated key overwrites earlier values, and an explicit null for any of the
                // three fields fails immediately.
                2 -> configuration = configurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configuration", "configuration", reader)
                -1 -> {
                    // An unknown entry such as "extra":{} is consumed name first and then value,
                    // because selectName returns -1 without consuming the name.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are only found here, once the whole object has been read.
        return MoshiWifiHwSupport(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoshiWifiHwSupport?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the order name, id, configuration, regardless of how they
        // were read.
        writer.beginObject()
        writer.name("name")
        autoDiagnosticNameAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("configuration")
        configurationAdapter.toJson(writer, value_.configuration)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(MoshiWifiHwSupport)"
}
