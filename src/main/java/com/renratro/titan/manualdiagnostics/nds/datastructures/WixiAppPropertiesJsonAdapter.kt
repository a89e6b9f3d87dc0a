/*
 * Converts WixiAppProperties to and from a JSON object with the single name jwt, reading it
 * through the shared string adapter and rejecting any input that leaves jwt null or absent.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WixiAppPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<WixiAppProperties>() {
    private val options: Options = Options.of("jwt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jwt")

    override fun fromJson(reader: JsonReader): WixiAppProperties {
        var _reader: JsonReader
        _reader = reader
        _reader.beginObject()
        var jwt: String? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    // A present but null jwt, as in {"jwt":null}, throws here, naming both the
                    // property and the JSON name.
                    jwt = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("jwt", "jwt", _reader)
                }
            }
        }
        _reader.endObject()
        // Reaching the end with jwt still unset, as in {} or {"other":1}, throws a
        // missing-property error after the object is closed.
        return WixiAppProperties(jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", _reader))
    }

    override fun toJson(writer: JsonWriter, value_: WixiAppProperties?) {
        var _writer: JsonWriter
        _writer = writer
        if (value_ == null) {
            // A null value cannot be written; wrapping the adapter with nullSafe() handles it
            // before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("jwt")
        stringAdapter.toJson(_writer, value_.jwt)
        _writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 39) { append("GeneratedJsonAdapter").append("(").append("WixiAppProperties").append(")") }
    }
}
