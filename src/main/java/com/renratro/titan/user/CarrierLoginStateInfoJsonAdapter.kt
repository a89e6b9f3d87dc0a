/*
 * Maps CarrierLoginStateInfo to and from a JSON object whose one key, carrierLoginState, holds an
 * enum value. The enum value itself is read and written by an adapter fetched from the Moshi
 * instance at construction.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CarrierLoginStateInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CarrierLoginStateInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("carrierLoginState")
    private val carrierLoginStateAdapter: JsonAdapter<CarrierLoginState> =
        moshi.adapter(CarrierLoginState::class.java, emptySet(), "carrierLoginState")

    override fun fromJson(reader: JsonReader): CarrierLoginStateInfo {
        var carrierLoginState: CarrierLoginState? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for the key throws at once, while an absent key is caught after
                // the loop.
                0 -> carrierLoginState = carrierLoginStateAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("carrierLoginState", "carrierLoginState", reader)
                -1 -> {
                    // Unknown keys are skipped in full, so extra fields sent alongside
                    // carrierLoginState are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CarrierLoginStateInfo(carrierLoginState ?: throw Util.missingProperty("carrierLoginState",
            "carrierLoginState", reader))
    }

    override fun toJson(writer: JsonWriter, value_: CarrierLoginStateInfo?) {
        // Only a non-null value is accepted; callers that may pass null must use the nullSafe
        // wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("carrierLoginState")
        carrierLoginStateAdapter.toJson(writer, value_.carrierLoginState)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) { append("GeneratedJsonAdapter(CarrierLoginStateInfo)") }
    }
}
