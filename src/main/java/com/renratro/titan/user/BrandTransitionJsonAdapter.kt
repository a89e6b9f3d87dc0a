/*
 * Reads and writes BrandTransition as a two-key JSON object through Moshi. The constructor fetches
 * a boolean adapter and a nullable string adapter from the Moshi instance, and fromJson and toJson
 * hand each value to them. fromJson first gathers keys into nullable locals and builds the object
 * only after the closing brace, so a required value can be checked once every key has been seen.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandTransitionJsonAdapter(moshi: Moshi) : JsonAdapter<BrandTransition>() {
    /**
     * Position in this list is the number selectName returns in fromJson, so reordering names
     * without reordering the when branches would fill the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isBrandTransitionPending",
        "targetBrand"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isBrandTransitionPending")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "targetBrand")

    override fun fromJson(reader: JsonReader): BrandTransition {
        var isBrandTransitionPending: Boolean? = null
        var targetBrand: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isBrandTransitionPending = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isBrandTransitionPending",
                            "isBrandTransitionPending", reader)
                // An absent key and an explicit null both leave targetBrand null.
                1 -> targetBrand = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // On -1 selectName has not consumed the name, so both it and its value are
                    // skipped: {"isBrandTransitionPending":true,"x":1} gives BrandTransition(true,
                    // null).
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandTransition(
            isBrandTransitionPending =
                isBrandTransitionPending ?: throw Util.missingProperty("isBrandTransitionPending",
                    "isBrandTransitionPending", reader),
            targetBrand = targetBrand
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrandTransition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(writer) {
            name("isBrandTransitionPending")
            booleanAdapter.toJson(this, value_.isBrandTransitionPending)
            name("targetBrand")
            nullableStringAdapter.toJson(this, value_.targetBrand)
        }
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(BrandTransition)") }
    }
}
