/*
 * Moshi adapter that reads and writes a HardcodedMessage as a JSON object with author, text and
 * timestamp fields, delegating strings and dates to adapters from the supplied Moshi instance.
 */
package com.renratro.titan.chat.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class HardcodedMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HardcodedMessage>() {
    /**
     * Field order here fixes the indexes selectName returns: 0 author, 1 text, 2 timestamp, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author", "text", "timestamp")

    /**
     * Used for both author and text, since both are strings.
     */
    private val authorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "author")

    private val timestampAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "timestamp")

    override fun fromJson(reader: JsonReader): HardcodedMessage {
        var author: String? = null
        var text: String? = null
        var timestamp: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null in a known field throws at once; a repeated field overwrites the earlier
            // value, and unknown keys are skipped together with their values.
            when (reader.selectName(options)) {
                0 -> author = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
                    "author", reader)
                1 -> text = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                    "text", reader)
                2 -> timestamp = timestampAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timestamp", "timestamp", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are reported only after the whole object is consumed, so an object
        // lacking text fails here with a missingProperty error.
        return HardcodedMessage(
            author = author ?: throw Util.missingProperty("author", "author", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: HardcodedMessage?) {
        // Nulls are rejected; a caller that must write null has to wrap the adapter in nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("author")
        authorAdapter.toJson(writer, value.author)
        writer.name("text")
        authorAdapter.toJson(writer, value.text)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("HardcodedMessage").append(')')
    }
}
