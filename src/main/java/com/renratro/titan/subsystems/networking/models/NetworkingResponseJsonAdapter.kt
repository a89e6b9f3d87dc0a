/*
 * Converts NetworkingResponse to and from a JSON object with an integer responseCode and optional
 * mimeType and body strings. Decoding scans keys in any order, skips unknown ones and requires
 * responseCode. Writing emits all three keys in a fixed order.
 */
package com.renratro.titan.subsystems.networking.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class NetworkingResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkingResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "responseCode",
        "mimeType", "body"
    )

    /**
     * This uses the primitive int adapter, so a fractional number or a value outside the Int range
     * fails during reading.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(),
        "responseCode"
    )

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "mimeType")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NetworkingResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkingResponse {
        // Boxed so that null can mark a responseCode that has not been seen yet.
        var responseCode: Int? = null
        var mimeType: String? = null
        var body: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responseCode = intAdapter.fromJson(reader)
                    if (responseCode == null) {
                        throw unexpectedNull(
                            "responseCode", "responseCode",
                            reader
                        )
                    }
                }
                // mimeType and body share one nullable string adapter, so a null value and an
                // absent key both leave the field null.
                1 -> mimeType = nullableStringAdapter.fromJson(reader)
                2 -> body = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping stops extra keys from failing the read; for example, a "headers"
                    // field is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {"body":"x"} fails here because responseCode was never read.
        return NetworkingResponse(
            responseCode = responseCode ?: throw missingProperty("responseCode", "responseCode", reader),
            mimeType = mimeType,
            body = body
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        // responseCode is always written as a number, while nulls for the other two fields follow
        // the writer's serializeNulls setting.
        intAdapter.toJson(writer, value_.responseCode)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
