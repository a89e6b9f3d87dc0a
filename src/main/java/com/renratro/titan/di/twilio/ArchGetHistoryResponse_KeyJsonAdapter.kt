/*
 * Reads and writes ArchGetHistoryResponse.Key as a JSON object with two required string keys,
 * CreatedAt and MessageId. Values go into nullable locals as keys arrive, in any order. They are
 * checked only once the object is closed, so the key is built only when both were seen.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2

@Suppress("unused","RedundantVisibilityModifier","RedundantUnitReturnType")
public class ArchGetHistoryResponse_KeyJsonAdapter(
    moshi: O_2
) : t_2<ArchGetHistoryResponse.Key>() {
    private val options: w_2 = w_2.a("CreatedAt",
            "MessageId")

    /**
     * One string adapter serves both fields, and the name passed is only the first field's.
     */
    private val stringAdapter: t_2<String> = moshi.c(String::class.java,
            emptySet(), "CreatedAt")

    override fun fromJson(reader: y_2): ArchGetHistoryResponse.Key {
        var createdAt: String? = null
        var messageId: String? = null

        reader.d()
        while (reader.j()) {
            // Keys outside the options list match -1 and are passed over, so
            // {"CreatedAt":"a","MessageId":"b","x":1} still parses with x ignored.
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> createdAt = stringAdapter.fromJson(reader) ?: throw f_2.m("CreatedAt",
                        "CreatedAt", reader)
                1 -> messageId = stringAdapter.fromJson(reader) ?: throw f_2.m("MessageId",
                        "MessageId", reader)
            }
        }
        reader.f()
        return ArchGetHistoryResponse.Key(
                CreatedAt = createdAt ?: throw f_2.g("CreatedAt", "CreatedAt",
                        reader),
                MessageId = messageId ?: throw f_2.g("MessageId", "MessageId",
                        reader)
        )
    }

    override fun toJson(writer: F_2, value_: ArchGetHistoryResponse.Key?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // Output order is fixed, CreatedAt then MessageId, whatever order the input used.
        writer.k("CreatedAt")
        stringAdapter.toJson(writer, value_.CreatedAt)
        writer.k("MessageId")
        stringAdapter.toJson(writer, value_.MessageId)
        writer.i()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ArchGetHistoryResponse.Key)"
}
