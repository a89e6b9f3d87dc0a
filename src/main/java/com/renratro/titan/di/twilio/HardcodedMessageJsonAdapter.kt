/*
 * Reads and writes HardcodedMessage as a JSON object with keys author, text and timestamp. It uses
 * a shared string adapter for the first two and a Date adapter from moshi for the third. Parsing
 * collects values into nullable locals, ignores other keys, and builds the message only after the
 * object closes. Writing emits the three keys in a fixed order.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2
import java.util.Date

@Suppress("unused","RedundantVisibilityModifier","RedundantUnitReturnType")
public class HardcodedMessageJsonAdapter(
    moshi: O_2
) : t_2<HardcodedMessage>() {
    private val options: w_2 = w_2.a("author", "text",
            "timestamp")

    private val stringAdapter: t_2<String> = moshi.c(String::class.java, emptySet(),
            "author")

    /**
     * How a timestamp is encoded depends on whichever Date adapter moshi supplies.
     */
    private val dateAdapter: t_2<Date> = moshi.c(Date::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: y_2): HardcodedMessage {
        var author: String? = null
        var text: String? = null
        var timestamp: Date? = null

        reader.d()
        while (reader.j()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> author = stringAdapter.fromJson(reader) ?: throw f_2.m("author",
                        "author", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw f_2.m("text", "text", reader)
                2 -> timestamp = dateAdapter.fromJson(reader) ?: throw f_2.m("timestamp",
                        "timestamp", reader)
            }
        }
        reader.f()
        // The id is not part of the JSON, so each parsed message receives a new random id rather
        // than the one it had when it was written.
        return HardcodedMessage(
                author = author ?: throw f_2.g("author", "author", reader),
                text = text ?: throw f_2.g("text", "text", reader),
                timestamp = timestamp ?: throw f_2.g("timestamp", "timestamp",
                        reader)
        )
    }

    override fun toJson(writer: F_2, value_: HardcodedMessage?) {
        // Passing null fails instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("author")
        stringAdapter.toJson(writer, value_.author)
        writer.k("text")
        stringAdapter.toJson(writer, value_.text)
        writer.k("timestamp")
        dateAdapter.toJson(writer, value_.timestamp)
        writer.i()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(HardcodedMessage)"
}
