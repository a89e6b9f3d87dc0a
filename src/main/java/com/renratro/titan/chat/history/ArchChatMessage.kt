package com.renratro.titan.chat.history

import chat.Assignment
import chat.ChatMessage
import chat.OtherMessageAssignment
import chat.OwnMessageAssignment
import com.google.android.gms.internal.measurement.h2_2
import history.HistoryLoaderMessage
import io.reactivex.rxjava3.core.q
import rx.ListFlowable
import rx.MappedFlowable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Wraps one history message. It is built fresh on every load.
 */
public class ArchChatMessage(private val repository: ArchHistoryRepository,
    private val message: ArchGetHistoryResponse.Message) : ChatMessage {
    /**
     * The id is random for each instance, so the same server message gets a new id each time it is
     * loaded.
     */
    private val messageId = UUID.randomUUID().toString()

    override val id: String
        get() = messageId

    override val author: String = message.CreatedBy

    override val text: String = message.Message

    override val timestamp: Date

    /**
     * The user argument is ignored. Ownership depends only on whether the message creator equals
     * its subscriber.
     */
    override fun assign(user: String): Assignment {
        return if (message.CreatedBy == message.SubscriberId) {
            OwnMessageAssignment(this)
        } else {
            OtherMessageAssignment(this)
        }
    }

    /**
     * Pages back from this message's own key, so older history is fetched relative to it.
     */
    override fun loadMessagesBefore(count: Int): q<out List<ChatMessage>> =
        ListFlowable(
            MappedFlowable(
                repository.backend.loadHistory(count, message.key),
                MessagesBeforeMapper(repository),
                1
            ),
            h2_2.p(HistoryLoaderMessage()),
            2
        )

    override fun markAsRead() {
        // no-op
    }

    init {
        // The text is read as UTC with milliseconds and a literal Z. If parsing fails or returns
        // null, the timestamp becomes the current time.
        val rawTimestamp = message.CreatedAt
        timestamp = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(rawTimestamp)
        } catch (ignored: Exception) {
            null
        } ?: Date()
    }
}
