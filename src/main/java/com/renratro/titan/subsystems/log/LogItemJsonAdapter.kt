/*
 * Converts LogItem to and from a JSON object with Moshi. Strings go through a shared String
 * adapter and parameters go through a LogParameters adapter. Keys may come in any order, unknown
 * keys are skipped, and a repeated key keeps its last value. action and scope must be present and
 * non-null, while parameters may be absent.
 */
package com.renratro.titan.subsystems.log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogItemJsonAdapter(moshi: Moshi) : JsonAdapter<LogItem>() {
    /**
     * The order here sets the indices matched in fromJson: action is 0, scope is 1 and parameters
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "scope", "parameters")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

    private val logParametersAdapter: JsonAdapter<LogParameters> = moshi.adapter(LogParameters::class.java, emptySet(),
        "parameters")

    override fun fromJson(reader: JsonReader): LogItem {
        var action: String? = null
        var scope: String? = null
        var parameters: LogParameters? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> action = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("action", "action", reader)
                1 -> scope = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scope", "scope", reader)
                // There is no null check: whatever the LogParameters adapter returns is stored as
                // it is, and an absent key leaves parameters null.
                2 -> parameters = logParametersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LogItem(
            action = action ?: throw Util.missingProperty("action", "action", reader),
            scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
            parameters = parameters
        )
    }

    override fun toJson(writer: JsonWriter, value_: LogItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("parameters")
        // The parameters key is written even when the value is null, and its adapter decides how
        // that null is encoded.
        logParametersAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LogItem)"
}
