/*
 * Reads and writes ContractMetadata as a three-key JSON object through Moshi. A required-boolean
 * adapter and a nullable-boolean adapter, both fetched at construction, handle every value.
 * fromJson gathers values into nullable locals and builds the object after the closing brace;
 * toJson emits the keys in the order kfsServiceEnabled, appleSubscriptionEnabled,
 * simOnlyDpSubscriptionEnabled.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ContractMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ContractMetadata>() {
    /**
     * selectName returns 0, 1 or 2 for these names in this order, matching the when branches
     * below; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kfsServiceEnabled",
        "appleSubscriptionEnabled",
        "simOnlyDpSubscriptionEnabled")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "kfsServiceEnabled")
    /**
     * Boxed Boolean type so a JSON null reads back as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "simOnlyDpSubscriptionEnabled")

    override fun fromJson(reader: JsonReader): ContractMetadata {
        var kfsServiceEnabled: Boolean? = null
        var appleSubscriptionEnabled: Boolean? = null
        var simOnlyDpSubscriptionEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kfsServiceEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kfsServiceEnabled",
                    "kfsServiceEnabled", reader)
                1 -> appleSubscriptionEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appleSubscriptionEnabled",
                    "appleSubscriptionEnabled", reader)
                // Null and absent are treated alike here: both leave the local null and pass it
                // through.
                2 -> simOnlyDpSubscriptionEnabled = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Skipping name then value keeps the reader aligned on the next key;
                    // {"kfsServiceEnabled":true,"appleSubscriptionEnabled":false,"other":1} gives
                    // ContractMetadata(true, false, null).
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The two required flags throw if never read, checked in argument order.
        return ContractMetadata(
            kfsServiceEnabled = kfsServiceEnabled ?: throw Util.missingProperty("kfsServiceEnabled",
                "kfsServiceEnabled", reader),
            appleSubscriptionEnabled = appleSubscriptionEnabled ?:
                    throw Util.missingProperty("appleSubscriptionEnabled", "appleSubscriptionEnabled", reader),
            simOnlyDpSubscriptionEnabled = simOnlyDpSubscriptionEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContractMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(writer) {
            name("kfsServiceEnabled")
            booleanAdapter.toJson(this, value_.kfsServiceEnabled)
            name("appleSubscriptionEnabled")
            booleanAdapter.toJson(this, value_.appleSubscriptionEnabled)
            name("simOnlyDpSubscriptionEnabled")
            nullableBooleanAdapter.toJson(this, value_.simOnlyDpSubscriptionEnabled)
        }
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(ContractMetadata)") }
    }
}
