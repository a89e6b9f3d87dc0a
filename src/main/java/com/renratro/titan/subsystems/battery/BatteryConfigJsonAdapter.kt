/*
 * Converts BatteryConfig to and from a JSON object with Moshi, using one shared String adapter for
 * both fields. fromJson accepts keys in any order, skips unknown keys, and keeps the last value
 * when a key repeats. It throws if either field is null or absent.
 */
package com.renratro.titan.subsystems.battery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BatteryConfigJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryConfig>() {
    /**
     * The order here sets the indices matched in fromJson: 0 is packageName and 1 is className,
     * while any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "className")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun fromJson(reader: JsonReader): BatteryConfig {
        var packageName: String? = null
        var className: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once instead of being stored, so it is reported apart from
                // a missing key.
                0 -> packageName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("packageName", "packageName", reader)

                1 -> className = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("className", "className", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are found only after the whole object is read, e.g. {"packageName":"a"}
        // gets through the loop and fails here on className.
        return BatteryConfig(
            packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            className = className ?: throw Util.missingProperty("className", "className", reader)
        )
    }

    /**
     * Writes both keys every time, in a fixed order: packageName, then className.
     */
    override fun toJson(writer: JsonWriter, value_: BatteryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("className")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BatteryConfig)"
}
