/*
 * Implements ChatMessage with author, text and timestamp fixed at construction. Assigning to any
 * user just wraps this message in a WrappedMessage.
 */
package com.renratro.titan.di.twilio

import chat.AssignedMessage
import chat.ChatMessage
import chat.WrappedMessage
import M2.u_2
import r4.x_2
import java.util.Date
import java.util.UUID

@u_2(generateAdapter = true)
data class HardcodedMessage(
    override val author: String,
    override val text: String,
    override val timestamp: Date
) : ChatMessage {
    /**
     * Drawn fresh per instance outside the constructor, so it is left out of equality, and copy()
     * yields a new id.
     */
    override val id: UUID = UUID.randomUUID()

    override fun assign(user: String): AssignedMessage {
        return WrappedMessage(this)
    }

    override fun markAsRead() {}

    override fun loadMessagesBefore(nMessages: Int): io.reactivex.rxjava3.core.w_2<Boolean> {
        return io.reactivex.rxjava3.core.w_2.a(x_2.p)
    }
}
