/*
 * Reads and writes DurationConfig as a JSON object with one name: fromJson walks the names,
 * converts the matching value through the float adapter obtained from the Moshi instance and
 * builds the config once the object is closed, and toJson writes that one name back.
 */
package com.renratro.titan.manualdiagnostics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DurationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DurationConfig>() {
    private val options: Options = Options.of("durationInSeconds")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "durationInSeconds")

    override fun fromJson(reader: JsonReader): DurationConfig {
        var _reader: JsonReader
        _reader = reader
        _reader.beginObject()
        var durationInSeconds: Float? = null
        while (_reader.hasNext()) {
            // selectName returns 0 for durationInSeconds and -1 for any other name, which is
            // skipped with its value; if the name repeats, the last value wins, so
            // {"durationInSeconds":1,"durationInSeconds":2.5} yields 2.5.
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once, because the property is a non-null
                    // Float.
                    durationInSeconds = floatAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("durationInSeconds", "durationInSeconds", _reader)
                }
            }
        }
        _reader.endObject()
        // An object without the name, such as {}, throws here after the whole object has been
        // consumed.
        return DurationConfig(durationInSeconds = durationInSeconds ?: throw Util.missingProperty("durationInSeconds", "durationInSeconds", _reader))
    }

    override fun toJson(writer: JsonWriter, value_: DurationConfig?) {
        var _writer: JsonWriter
        _writer = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("durationInSeconds")
        floatAdapter.toJson(_writer, value_.durationInSeconds)
        _writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 36) { append("GeneratedJsonAdapter").append("(").append("DurationConfig").append(")") }
    }
}
