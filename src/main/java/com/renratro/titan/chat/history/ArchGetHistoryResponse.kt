/*
 * Models a history reply as a list of messages, each with five required strings; Message.key pairs
 * its CreatedAt and MessageId into a Key.
 */
package com.renratro.titan.chat.history

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchGetHistoryResponse(
    val Items: List<Message>
) {

    @JsonClass(generateAdapter = true)
    data class Key(
        val CreatedAt: String,
        val MessageId: String
    )

    @Suppress("PropertyName")
    @JsonClass(generateAdapter = true)
    data class Message(
        val MessageId: String,
        val Message: String,
        val SubscriberId: String,
        val CreatedBy: String,
        val CreatedAt: String
    ) {
        val key get() = Key(CreatedAt, MessageId)
    }
}
