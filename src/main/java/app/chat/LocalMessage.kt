package app.chat

import app.chat.model.Assignment
import app.chat.model.ChatMessage
import app.chat.model.PendingMessage
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.UUID

/** What the user typed, kept on the device while it is sent (pending, then sent or failed). */
class LocalMessage(override val text: String) : ChatMessage {
    override val id: String = UUID.randomUUID().toString()
    override val author: String = "customer"
    override val timestamp: Date = Date()
    override fun assign(user: String): Assignment = PendingMessage(this)
    override fun loadMessagesBefore(count: Int): Single<out List<ChatMessage>> = Single.just(emptyList())
    override fun markAsRead() {}
}
