/*
 * A fixed ChatMessage: assign wraps it in IncomingMessage for any user, older history is always
 * empty, and markAsRead does nothing.
 */
package com.renratro.titan.chat.history

import app.chat.model.Assignment
import app.chat.model.ChatMessage
import app.chat.model.IncomingMessage
import com.squareup.moshi.JsonClass
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.UUID

@JsonClass(generateAdapter = true)
data class HardcodedMessage(
    override val author: String,
    override val text: String,
    override val timestamp: Date
) : ChatMessage {

    override fun assign(user: String): Assignment =
        IncomingMessage(this)

    /**
     * This is not a constructor property, so equals and copy ignore it, and each instance, copies
     * included, gets a fresh random id.
     */
    override val id: String = UUID.randomUUID().toString()

    override fun loadMessagesBefore(count: Int) = Single.just<List<ChatMessage>>(emptyList())

    override fun markAsRead() {
    }
}
