/*
 * Converts Contract to and from a flat JSON object of eight keys. Three child adapters from the
 * Moshi instance do the per-value work: one string adapter shared by all four string fields, one
 * for required booleans, and one for the nullable boolean. fromJson stores each recognised key in
 * a nullable local, then checks them together after endObject; toJson writes every key in a fixed
 * order.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ContractJsonAdapter(moshi: Moshi) : JsonAdapter<Contract>() {
    /**
     * Index order here must stay in step with the numbered branches in fromJson; inserting a name
     * shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subscriberId",
        "mdn",
        "serviceEnabled",
        "enrolledModelCode",
        "kfsServiceEnabled",
        "appleSubscriptionEnabled",
        "simOnlyDpSubscriptionEnabled",
        "brand"
    )
    /**
     * Looked up once under the first field's name but reused for every String field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "subscriberId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "serviceEnabled")
    /**
     * javaObjectType asks for the boxed Boolean, whose adapter returns null for a JSON null
     * instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "simOnlyDpSubscriptionEnabled")

    override fun fromJson(reader: JsonReader): Contract {
        var subscriberId: String? = null
        var mdn: String? = null
        var serviceEnabled: Boolean? = null
        var enrolledModelCode: String? = null
        var kfsServiceEnabled: Boolean? = null
        var appleSubscriptionEnabled: Boolean? = null
        var simOnlyDpSubscriptionEnabled: Boolean? = null
        var brand: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Required keys reject an explicit null right away; if a key appears twice, the second
            // value replaces the first.
            when (reader.selectName(options)) {
                0 -> subscriberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriberId",
                    "subscriberId", reader)
                1 -> mdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mdn", "mdn", reader)
                2 -> serviceEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceEnabled",
                    "serviceEnabled", reader)
                3 -> enrolledModelCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enrolledModelCode",
                    "enrolledModelCode", reader)
                4 -> kfsServiceEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kfsServiceEnabled",
                    "kfsServiceEnabled", reader)
                5 -> appleSubscriptionEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appleSubscriptionEnabled",
                    "appleSubscriptionEnabled", reader)
                // This key alone may be null or absent; both leave the field null.
                6 -> simOnlyDpSubscriptionEnabled = nullableBooleanAdapter.fromJson(reader)
                7 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                    "brand", reader)
                -1 -> {
                    // selectName leaves an unknown name unread on -1, so skipName and skipValue
                    // consume it; e.g. {"mdn":"1","extra":{}} moves past extra and keeps only mdn.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are reported one at a time in argument order: an object lacking
        // both mdn and brand fails on mdn.
        return Contract(
            subscriberId = subscriberId ?: throw Util.missingProperty("subscriberId",
                "subscriberId", reader),
            mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
            serviceEnabled = serviceEnabled ?: throw Util.missingProperty("serviceEnabled",
                "serviceEnabled", reader),
            enrolledModelCode = enrolledModelCode ?: throw Util.missingProperty("enrolledModelCode",
                "enrolledModelCode", reader),
            kfsServiceEnabled = kfsServiceEnabled ?: throw Util.missingProperty("kfsServiceEnabled",
                "kfsServiceEnabled", reader),
            appleSubscriptionEnabled = appleSubscriptionEnabled ?:
                    throw Util.missingProperty("appleSubscriptionEnabled",
            "appleSubscriptionEnabled", reader),
            simOnlyDpSubscriptionEnabled = simOnlyDpSubscriptionEnabled,
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Contract?) {
        // A null Contract is refused outright instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(writer) {
            name("subscriberId")
            stringAdapter.toJson(this, value_.subscriberId)
            name("mdn")
            stringAdapter.toJson(this, value_.mdn)
            name("serviceEnabled")
            booleanAdapter.toJson(this, value_.serviceEnabled)
            name("enrolledModelCode")
            stringAdapter.toJson(this, value_.enrolledModelCode)
            name("kfsServiceEnabled")
            booleanAdapter.toJson(this, value_.kfsServiceEnabled)
            name("appleSubscriptionEnabled")
            booleanAdapter.toJson(this, value_.appleSubscriptionEnabled)
            name("simOnlyDpSubscriptionEnabled")
            // A null here goes to the writer as a JSON null; whether the key stays in the output
            // depends on the writer's serializeNulls setting.
            nullableBooleanAdapter.toJson(this, value_.simOnlyDpSubscriptionEnabled)
            name("brand")
            stringAdapter.toJson(this, value_.brand)
        }
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) { append("GeneratedJsonAdapter(Contract)") }
    }
}
