/*
 * Models a history reply as a list of Message items. Each item can produce a Key pairing its
 * CreatedAt with its MessageId.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchGetHistoryResponse(
    val Items: List<Message>,
) {
    @JsonClass(generateAdapter = true)
    data class Key(
        val CreatedAt: String,
        val MessageId: String,
    )

    @JsonClass(generateAdapter = true)
    data class Message(
        val MessageId: String,
        val Message: String,
        val SubscriberId: String,
        val CreatedBy: String,
        val CreatedAt: String,
    ) {
        /**
         * Builds the Key from CreatedAt and MessageId only, dropping the other fields.
         */
        fun getKey(): Key {
            return Key(CreatedAt = CreatedAt, MessageId = MessageId)
        }
    }

}
