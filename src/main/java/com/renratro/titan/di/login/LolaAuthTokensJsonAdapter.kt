/*
 * Converts LolaAuthTokens to and from a JSON object with four required keys: three strings and a
 * long expiry. Decoding reads keys in any order and matches each against the options list by
 * index. Strings go through one shared String adapter and the expiry through a primitive long
 * adapter, while unknown keys are skipped. A null value fails at once, but an absent key is
 * detected only after the object closes. Encoding writes the four keys in the same order as the
 * options.
 */
package com.renratro.titan.di.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import text.StringFormatter

internal class LolaAuthTokensJsonAdapter(moshi: Moshi) : JsonAdapter<LolaAuthTokens>() {
    /**
     * selectName yields 0 to 3 by position here, so this order must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "idToken", "auOneToken", "expiresAt")

    /**
     * One String adapter is shared by all three token fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "accessToken"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE,
        emptySet(), "expiresAt"
    )

    override fun fromJson(reader: JsonReader): LolaAuthTokens {
        reader.beginObject()
        var accessToken: String? = null
        var idToken: String? = null
        var auOneToken: String? = null
        // Each local stays null until its key is read, which is how a missing key is detected
        // after the loop.
        var expiresAt: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull("accessToken", "accessToken", reader)
                    }
                }

                1 -> {
                    idToken = stringAdapter.fromJson(reader)
                    if (idToken == null) {
                        throw Util.unexpectedNull("idToken", "idToken", reader)
                    }
                }

                2 -> {
                    auOneToken = stringAdapter.fromJson(reader)
                    if (auOneToken == null) {
                        throw Util.unexpectedNull("auOneToken", "auOneToken", reader)
                    }
                }

                3 -> {
                    expiresAt = longAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                    }
                }
            }
        }
        reader.endObject()

        // The checks run in field order, so if several keys are absent, only accessToken is
        // reported.
        if (accessToken == null) {
            throw Util.missingProperty("accessToken", "accessToken", reader)
        }
        if (idToken == null) {
            throw Util.missingProperty("idToken", "idToken", reader)
        }
        if (auOneToken == null) {
            throw Util.missingProperty("auOneToken", "auOneToken", reader)
        }
        if (expiresAt == null) {
            throw Util.missingProperty("expiresAt", "expiresAt", reader)
        }
        return LolaAuthTokens(
            accessToken = accessToken,
            idToken = idToken,
            auOneToken = auOneToken,
            expiresAt = expiresAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: LolaAuthTokens?) {
        if (value_ == null) {
            // Rejects null instead of writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("idToken")
        stringAdapter.toJson(writer, value_.idToken)
        writer.name("auOneToken")
        stringAdapter.toJson(writer, value_.auOneToken)
        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.withCapacity(36, "GeneratedJsonAdapter(LolaAuthTokens)")
}
