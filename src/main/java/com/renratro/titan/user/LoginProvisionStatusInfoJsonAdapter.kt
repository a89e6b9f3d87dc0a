/*
 * Converts LoginProvisionStatusInfo to and from a one-field JSON object whose provisionStatus
 * value is handled by Moshi's ProvisionStatus adapter. fromJson skips any other name and fails
 * after endObject if provisionStatus never appeared. toJson rejects a null value and writes only
 * that one field.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginProvisionStatusInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginProvisionStatusInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("provisionStatus")

    private val provisionStatusAdapter: JsonAdapter<ProvisionStatus> =
            moshi.adapter(ProvisionStatus::class.java, emptySet(),
        "provisionStatus")

    override fun toString(): String = "GeneratedJsonAdapter(LoginProvisionStatusInfo)"

    override fun fromJson(reader: JsonReader): LoginProvisionStatusInfo {
        // Stays null until the field is read; if the name repeats, the last value wins.
        var provisionStatus: ProvisionStatus? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result fails at once with unexpectedNull, which is a different error from
                // the missingProperty raised for an absent field.
                0 -> provisionStatus = provisionStatusAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("provisionStatus", "provisionStatus", reader)
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with provisionStatus still null and throws
        // missingProperty.
        return LoginProvisionStatusInfo(
            provisionStatus = provisionStatus ?:
                    throw Util.missingProperty("provisionStatus", "provisionStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginProvisionStatusInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("provisionStatus")
        provisionStatusAdapter.toJson(writer, value.provisionStatus)
        writer.endObject()
    }
}
