/*
 * Reads and writes BusyErrorJsonAdapter.Inner as a JSON object with four fields. fromJson walks
 * the object name by name and matches each name against the options table. It hands each value to
 * the ErrorKind adapter or to the shared String adapter, and builds Inner only after the object
 * has closed. toJson writes the four names in a fixed order and needs a non-null value.
 */
package com.renratro.titan.bridge

import text.StringFormatter

import app.channel.ErrorKind

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

class BusyErrorJsonAdapter_InnerJsonAdapter(moshi: Moshi) : JsonAdapter<BusyErrorJsonAdapter.Inner>() {
    /**
     * The indices here (type 0 through owner 3) must match the when branches in fromJson. If the
     * names are reordered without the branches, values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "message", "resource", "owner")

    private val typeAdapter: JsonAdapter<ErrorKind> = moshi.adapter(ErrorKind::class.java, emptySet(), "type")

    /**
     * This one String adapter serves message, resource and owner alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): BusyErrorJsonAdapter.Inner {
        reader.beginObject()
        var type: ErrorKind? = null
        var message: String? = null
        var resource: String? = null
        var owner: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any field throws at once instead of being stored, and a repeated
                // name overwrites the earlier value.
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                2 -> resource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resource", "resource", reader)
                3 -> owner = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner", reader)
            }
        }
        reader.endObject()
        // A field absent from the object is still null here and throws missingProperty. For
        // example, an object with only type and message fails on resource.
        return BusyErrorJsonAdapter.Inner(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            resource = resource ?: throw Util.missingProperty("resource", "resource", reader),
            owner = owner ?: throw Util.missingProperty("owner", "owner", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BusyErrorJsonAdapter.Inner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("resource")
        stringAdapter.toJson(writer, value_.resource)
        writer.name("owner")
        stringAdapter.toJson(writer, value_.owner)
        writer.endObject()
    }

    override fun toString(): String = StringFormatter.format(48, "GeneratedJsonAdapter(BusyErrorJsonAdapter.Inner)")
}
