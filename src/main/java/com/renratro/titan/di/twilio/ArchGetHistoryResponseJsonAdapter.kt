/*
 * Converts ArchGetHistoryResponse to and from a JSON object whose only recognised key is Items,
 * which holds a list of Message objects handled by a list adapter from the supplied moshi
 * instance. Reading walks the object's keys, keeps Items, passes over any other key, and then
 * builds the response. Writing emits only the Items key.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2
import U5.B0_2
import com.renratro.titan.di.twilio.ArchGetHistoryResponse.Message

class ArchGetHistoryResponseJsonAdapter(
    moshi: O_2
) : t_2<ArchGetHistoryResponse>() {
    private val options: w_2 = w_2.a("Items")
    private val itemsAdapter: t_2<List<Message>> = moshi.c(B0_2.o(
        MutableList::class.java,
        Message::class.java
    ), emptySet(),
        "Items"
    )

    override fun fromJson(reader: y_2): ArchGetHistoryResponse {
        var items: List<Message>? = null
        reader.d()

        loop@ while (reader.j()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> {
                    // A later duplicate Items key replaces the earlier list. An explicit null
                    // value throws here, while a missing key throws only after the object has
                    // ended.
                    items = itemsAdapter.fromJson(reader)
                        ?:
                        throw f_2.m("Items", "Items", reader)

                }
            }
        }
        reader.f()
        return ArchGetHistoryResponse(
            Items = items ?:
                throw f_2.g("Items", "Items", reader)

        )
    }

    override fun toJson(writer: F_2, value_: ArchGetHistoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("Items")
        itemsAdapter.toJson(writer, value_.Items)
        writer.i()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ArchGetHistoryResponse)"
}
