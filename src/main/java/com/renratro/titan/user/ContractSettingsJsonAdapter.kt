/*
 * Converts a ContractSettings object to and from a JSON object with two required boolean fields.
 * fromJson matches each name against options and reads matching values through one shared boolean
 * adapter into local nullable slots. It skips unknown names, and only after the closing brace does
 * it check that both slots were filled. toJson refuses a null value and writes both fields in a
 * fixed order.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContractSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContractSettings>() {
    /**
     * Option indexes 0 and 1 are the values selectName returns, so this order must stay in step
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isSurveyDisabled",
        "isNotificationDisabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isSurveyDisabled")

    override fun toString(): String = "GeneratedJsonAdapter(ContractSettings)"

    override fun fromJson(reader: JsonReader): ContractSettings {
        // Null here means the name has not been seen yet; a repeated name overwrites the earlier
        // value, so the last occurrence wins.
        var isSurveyDisabled: Boolean? = null
        var isNotificationDisabled: Boolean? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result fails at once with unexpectedNull, which is a different error from
                // the missingProperty raised later for a field that never appeared.
                0 -> isSurveyDisabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isSurveyDisabled", "isSurveyDisabled",
                                reader)
                1 -> isNotificationDisabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull(
                                "isNotificationDisabled", "isNotificationDisabled", reader)
            }
        }
        reader.endObject()
        // Missing fields are only detected after endObject, so the whole object has already been
        // consumed; for example, {"isSurveyDisabled":true,"x":1} skips x and then throws
        // missingProperty for isNotificationDisabled.
        return ContractSettings(
            isSurveyDisabled = isSurveyDisabled ?:
                    throw Util.missingProperty("isSurveyDisabled", "isSurveyDisabled", reader),
            isNotificationDisabled = isNotificationDisabled ?:
                    throw Util.missingProperty("isNotificationDisabled", "isNotificationDisabled",
                            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("isSurveyDisabled")
        booleanAdapter.toJson(writer, value.isSurveyDisabled)
        writer.name("isNotificationDisabled")
        booleanAdapter.toJson(writer, value.isNotificationDisabled)
        writer.endObject()
    }
}
