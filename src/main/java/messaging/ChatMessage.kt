package messaging

import io.reactivex.rxjava3.core.Single
import java.util.Date

/**
 * A chat message as the chat screen shows it.
 */
interface ChatMessage {
    val id: String
    val author: String
    val text: String
    val timestamp: Date

    fun assign(user: String): Assignment

    fun loadMessagesBefore(count: Int): Single<List<ChatMessage>>

    fun markAsRead()
}
