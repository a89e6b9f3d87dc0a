/*
 * Reads and writes NDSSpeedDataJsonAdapter.Inner as a JSON object of four optional fields.
 * fromJson starts each field at null, fills those whose names appear and builds Inner directly, so
 * an empty object yields an Inner of all nulls; toJson always writes all four names in one fixed
 * order.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NDSSpeedDataJsonAdapter_InnerJsonAdapter(moshi: Moshi) : JsonAdapter<NDSSpeedDataJsonAdapter.Inner>() {
    /**
     * The order of these names fixes the indices 0 to 3 that selectName returns in fromJson, so
     * reordering them would require changing the when branches to match.
     */
    private val options: Options = Options.of("uploadSpeedBitsPerSecond", "downloadSpeedBitsPerSecond", "latencyMilliseconds", "speedTestId")

    /**
     * The boxed Int type lets this adapter return null for JSON null; both speed fields share it,
     * and their values must fit Int range, at most 2147483647.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "uploadSpeedBitsPerSecond")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "latencyMilliseconds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "speedTestId")

    public override fun toString(): String {
        return buildString(capacity = 51) { append("GeneratedJsonAdapter").append("(").append("NDSSpeedDataJsonAdapter.Inner").append(")") }
    }

    override fun fromJson(reader: JsonReader): NDSSpeedDataJsonAdapter.Inner {
        var _reader: JsonReader
        _reader = reader
        _reader.beginObject()
        var uploadSpeedBitsPerSecond: Int? = null
        var downloadSpeedBitsPerSecond: Int? = null
        var latencyMilliseconds: Long? = null
        var speedTestId: String? = null
        while (_reader.hasNext()) {
            // Unknown names return -1 and are skipped with their value; a repeated known name
            // overwrites the earlier value.
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    // JSON null here leaves the field null, same as an absent name, so the two
                    // cannot be told apart after parsing.
                    uploadSpeedBitsPerSecond = nullableIntAdapter.fromJson(_reader)
                }
                1 -> {
                    downloadSpeedBitsPerSecond = nullableIntAdapter.fromJson(_reader)
                }
                2 -> {
                    latencyMilliseconds = nullableLongAdapter.fromJson(_reader)
                }
                3 -> {
                    speedTestId = nullableStringAdapter.fromJson(_reader)
                }
            }
        }
        _reader.endObject()
        // No field is required and none has a default, so there is no missing-property check or
        // constructor mask.
        return NDSSpeedDataJsonAdapter.Inner(uploadSpeedBitsPerSecond = uploadSpeedBitsPerSecond, downloadSpeedBitsPerSecond = downloadSpeedBitsPerSecond, latencyMilliseconds = latencyMilliseconds, speedTestId = speedTestId)
    }

    override fun toJson(writer: JsonWriter, value_: NDSSpeedDataJsonAdapter.Inner?) {
        var _writer: JsonWriter
        _writer = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("uploadSpeedBitsPerSecond")
        nullableIntAdapter.toJson(_writer, value_.uploadSpeedBitsPerSecond)
        _writer.name("downloadSpeedBitsPerSecond")
        nullableIntAdapter.toJson(_writer, value_.downloadSpeedBitsPerSecond)
        _writer.name("latencyMilliseconds")
        nullableLongAdapter.toJson(_writer, value_.latencyMilliseconds)
        _writer.name("speedTestId")
        nullableStringAdapter.toJson(_writer, value_.speedTestId)
        _writer.endObject()
    }
}
