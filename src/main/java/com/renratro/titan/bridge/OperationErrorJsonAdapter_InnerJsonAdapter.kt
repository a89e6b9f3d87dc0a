/*
 * Streams OperationErrorJsonAdapter.Inner to and from a JSON object with type, message and code.
 * fromJson collects values by matching names against the options table, skips unknown names and
 * builds Inner after endObject. type and message are required, while code is optional. toJson
 * passes every field, a null code included, to its adapter rather than skipping the name.
 */
package com.renratro.titan.bridge

import text.StringFormatter

import app.channel.ErrorKind

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

class OperationErrorJsonAdapter_InnerJsonAdapter(moshi: Moshi) : JsonAdapter<OperationErrorJsonAdapter.Inner>() {
    /**
     * Indices 0 to 2 follow this order and must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "message", "code")

    private val typeAdapter: JsonAdapter<ErrorKind> = moshi.adapter(ErrorKind::class.java, emptySet(), "type")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * This adapter is typed String? so that fromJson can store a JSON null for code without
     * throwing.
     */
    private val codeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): OperationErrorJsonAdapter.Inner {
        reader.beginObject()
        var type: ErrorKind? = null
        var message: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                // There is no null check here, so both a JSON null and an absent code leave code
                // null.
                2 -> code = codeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only type and message are enforced. An object holding just those two yields Inner with
        // code = null.
        return OperationErrorJsonAdapter.Inner(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            code = code
        )
    }

    override fun toJson(writer: JsonWriter, value_: OperationErrorJsonAdapter.Inner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.format(53, "GeneratedJsonAdapter(OperationErrorJsonAdapter.Inner)")
}
