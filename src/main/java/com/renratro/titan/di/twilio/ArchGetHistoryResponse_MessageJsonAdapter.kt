/*
 * Reads and writes ArchGetHistoryResponse.Message as a JSON object with five required string keys:
 * MessageId, Message, SubscriberId, CreatedBy and CreatedAt. Parsing collects each value into a
 * nullable local chosen by its index in the options list and ignores keys outside that list. After
 * the object closes, it builds the message. Writing emits all five keys in that same order.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2

@Suppress("unused","RedundantVisibilityModifier","RedundantUnitReturnType")
public class ArchGetHistoryResponse_MessageJsonAdapter(
    moshi: O_2
) : t_2<ArchGetHistoryResponse.Message>() {
    /**
     * Each name's position here is the index matched by the when branches in fromJson, so
     * reordering this list means renumbering those branches.
     */
    private val options: w_2 = w_2.a("MessageId",
            "Message", "SubscriberId", "CreatedBy", "CreatedAt")

    /**
     * Shared by all five String fields. The name argument reflects only the first of them.
     */
    private val stringAdapter: t_2<String> = moshi.c(String::class.java, emptySet(),
            "MessageId")

    override fun fromJson(reader: y_2): ArchGetHistoryResponse.Message {
        var messageId: String? = null
        var message: String? = null
        var subscriberId: String? = null
        var createdBy: String? = null
        var createdAt: String? = null

        reader.d()
        while (reader.j()) {
            // A key that appears twice keeps its last value, so two MessageId keys "a" then "b"
            // leave messageId as "b".
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> messageId = stringAdapter.fromJson(reader) ?: throw f_2.m("MessageId",
                        "MessageId", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw f_2.m("Message",
                        "Message", reader)
                2 -> subscriberId = stringAdapter.fromJson(reader) ?: throw f_2.m("SubscriberId",
                        "SubscriberId", reader)
                3 -> createdBy = stringAdapter.fromJson(reader) ?: throw f_2.m("CreatedBy",
                        "CreatedBy", reader)
                4 -> createdAt = stringAdapter.fromJson(reader) ?: throw f_2.m("CreatedAt",
                        "CreatedAt", reader)
            }
        }
        reader.f()
        // Missing keys are checked in argument order, so input lacking both Message and CreatedBy
        // reports Message.
        return ArchGetHistoryResponse.Message(
                MessageId = messageId ?: throw f_2.g("MessageId", "MessageId",
                        reader),
                Message = message ?: throw f_2.g("Message", "Message", reader),
                SubscriberId = subscriberId ?: throw f_2.g("SubscriberId", "SubscriberId",
                        reader),
                CreatedBy = createdBy ?: throw f_2.g("CreatedBy", "CreatedBy",
                        reader),
                CreatedAt = createdAt ?: throw f_2.g("CreatedAt", "CreatedAt",
                        reader)
        )
    }

    override fun toJson(writer: F_2, value_: ArchGetHistoryResponse.Message?) {
        // A null message fails outright rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("MessageId")
        stringAdapter.toJson(writer, value_.MessageId)
        writer.k("Message")
        stringAdapter.toJson(writer, value_.Message)
        writer.k("SubscriberId")
        stringAdapter.toJson(writer, value_.SubscriberId)
        writer.k("CreatedBy")
        stringAdapter.toJson(writer, value_.CreatedBy)
        writer.k("CreatedAt")
        stringAdapter.toJson(writer, value_.CreatedAt)
        writer.i()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ArchGetHistoryResponse.Message)"
}
