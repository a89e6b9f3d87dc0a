/*
 * Reads and writes MessagingTokenResponse as a JSON object with one required string field, token.
 * Reading matches names against a prebuilt options table and keeps the last token seen. It skips
 * unknown names and fails if token is null or absent. Writing emits that one field.
 */
package com.renratro.titan.subsystems.messaging.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class MessagingTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessagingTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "token")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MessagingTokenResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MessagingTokenResponse {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options, or -1 for a name it does not recognise.
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, which is a separate error from the
                    // missing-key case below.
                    if (token == null) {
                        throw unexpectedNull("token", "token", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If token is still null here, the key never appeared, so {} fails.
        return MessagingTokenResponse(
            token = token ?: throw missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessagingTokenResponse?) {
        // Callers that need null support must wrap this adapter with nullSafe(), which handles
        // null before it gets here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
