/*
 * Converts NDSDiscoveryData to and from JSON while keeping the class's default for discoveryId:
 * fromJson records in a bit mask whether the name was seen and picks the plain or the defaults
 * constructor from that, caching the latter after a reflective lookup.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NDSDiscoveryDataJsonAdapter(moshi: Moshi) : JsonAdapter<NDSDiscoveryData>() {
    private val options: Options = Options.of("discoveryId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "discoveryId")

    @Volatile
    private var constructorRef: Constructor<NDSDiscoveryData>? = null

    override fun fromJson(reader: JsonReader): NDSDiscoveryData {
        var _reader: JsonReader
        _reader = reader
        _reader.beginObject()
        var discoveryId: String? = null
        // Every bit starts set, meaning use the default; bit 0 belongs to discoveryId.
        var _mask0 = -1
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    discoveryId = stringAdapter.fromJson(_reader)
                    // Clearing bit 0 marks discoveryId as supplied, even when its value is JSON
                    // null.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
            }
        }
        _reader.endObject()
        // Mask 0xfffffffe means discoveryId was present, so the plain constructor takes the value
        // read; for {} the mask stays -1 and the branch below runs.
        if (_mask0 == 0xfffffffe.toInt()) {
            return NDSDiscoveryData(discoveryId = discoveryId)
        } else {
            // Looks up Kotlin's default-arguments constructor (values, mask, marker) once and
            // stores it in the volatile field; two threads racing here just look it up twice.
            val localConstructor: Constructor<NDSDiscoveryData> = this.constructorRef ?: NDSDiscoveryData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Passing the mask with bit 0 set makes the constructor apply the declared default
            // instead of the null passed in.
            return localConstructor.newInstance(discoveryId, _mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: NDSDiscoveryData?) {
        var _writer: JsonWriter
        _writer = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("discoveryId")
        stringAdapter.toJson(_writer, value_.discoveryId)
        _writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 38) { append("GeneratedJsonAdapter").append("(").append("NDSDiscoveryData").append(")") }
    }
}
