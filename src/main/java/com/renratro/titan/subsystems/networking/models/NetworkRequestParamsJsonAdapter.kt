/*
 * Converts NetworkRequestParams to and from a JSON object, passing each field to an adapter taken
 * from the given Moshi instance. Decoding collects fields in any order, and a later duplicate
 * overwrites an earlier one; it then builds the object. Method and encoding must be present and
 * non-null, while body and headers default to null. Encoding writes the four fields in a fixed
 * order.
 */
package com.renratro.titan.subsystems.networking.models

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class NetworkRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkRequestParams>() {
    /**
     * The order here fixes the indices 0 to 3 matched in fromJson, so reordering the names means
     * updating those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "method", "body", "headers",
        "encoding"
    )

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    private val hTTPMethodAdapter: JsonAdapter<HTTPMethod> =
        moshi.adapter<HTTPMethod>(HTTPMethod::class.java, emptySet(), "method")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "body")

    /**
     * Headers decode as a JSON object whose values must all be strings.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java, String::class.java
            ), emptySet(),
            "headers"
        )

    @Suppress("UNCHECKED_CAST")
    private val parameterEncodingAdapter: JsonAdapter<ParameterEncoding> =
        moshi.adapter(ParameterEncoding::class.java, emptySet(), "encoding")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NetworkRequestParams")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkRequestParams {
        var method: HTTPMethod? = null
        var body: String? = null
        var headers: Map<String, String>? = null
        var encoding: ParameterEncoding? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = hTTPMethodAdapter.fromJson(reader)
                    if (method == null) {
                        throw unexpectedNull("method", "method", reader)
                    }
                }
                // Whether the key is absent or explicitly null, body stays null.
                1 -> body = nullableStringAdapter.fromJson(reader)
                2 -> headers = nullableMapOfStringStringAdapter.fromJson(reader)
                3 -> {
                    encoding = parameterEncodingAdapter.fromJson(reader)
                    if (encoding == null) {
                        // A null for a required field fails at once, and the error names the field
                        // and the reader's path.
                        throw unexpectedNull("encoding", "encoding", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are consumed, so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field still null here was never sent; for example, an object with only
        // method set fails on encoding.
        return NetworkRequestParams(
            method = method ?: throw missingProperty("method", "method", reader),
            body = body,
            headers = headers,
            encoding = encoding ?: throw missingProperty("encoding", "encoding", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkRequestParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null body or headers is written through nullValue, so whether those keys appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("method")
        hTTPMethodAdapter.toJson(writer, value_.method)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("headers")
        nullableMapOfStringStringAdapter.toJson(writer, value_.headers)
        writer.name("encoding")
        parameterEncodingAdapter.toJson(writer, value_.encoding)
        writer.endObject()
    }
}
