package app.chat

import app.chat.model.Assignment
import app.chat.model.IncomingMessage
import app.chat.model.SentMessage
import com.amazon.connect.chat.sdk.model.Message
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A message of the live Connect session; [type] is its envelope type or the participant role. */
class ChatMessage(
    val type: String?,
    val chatMessage: Message,
    val factory: ChatMessageFactory,
    val message: String
) : app.chat.model.ChatMessage {
    override val id: String get() = chatMessage.id
    override val author: String get() = chatMessage.participant
    override val text: String get() = message
    override val timestamp: Date = parse(chatMessage.timeStamp)
    val createdAt: Date get() = timestamp

    override fun assign(user: String): Assignment =
        if (chatMessage.participant == "CUSTOMER") SentMessage(this) else IncomingMessage(this)

    override fun loadMessagesBefore(count: Int): Single<out List<app.chat.model.ChatMessage>> =
        factory.scope.single {
            var page: List<ChatMessage> = emptyList()
            FilteredTranscriptCoroutine(factory, { page = it }, count, id).invoke(this)
            page
        }

    /** The first time only: the message is recorded as seen and its read receipt sent. */
    override fun markAsRead() {
        if (factory.messageTracker.seenMessageIds.add(id)) {
            factory.scope.launch { SendReadReceiptCoroutine(factory, chatMessage).invoke(this) }
        }
    }

    override fun equals(other: Any?) = other is ChatMessage && other.id == id && other.message == message

    override fun hashCode() = id.hashCode()

    companion object {
        /** RFC 3339 time of the service; the current time when absent or unreadable. */
        fun parse(time: String): Date = runCatching {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(time)
        }.getOrNull() ?: Date()
    }
}
