/*
 * Wraps one server history record as a chat message, parsing its timestamp once at construction
 * and paging backwards through the shared repository's backend with this record's key as the
 * cursor; a failed page load becomes a one-item list holding a HistoryLoaderMessage.
 */
package com.renratro.titan.chat.history

import app.chat.model.Assignment
import app.chat.model.ChatMessage
import app.chat.model.IncomingMessage
import app.chat.model.SentMessage
import history.HistoryLoaderMessage
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

public class ArchChatMessage(private val repository: ArchHistoryRepository,
    private val message: ArchGetHistoryResponse.Message) : ChatMessage {
    /**
     * A fresh random id per instance, so wrapping the same record twice yields two different ids.
     */
    private val messageId = UUID.randomUUID().toString()

    override val id: String
        get() = messageId

    override val author: String = message.CreatedBy

    override val text: String = message.Message

    override val timestamp: Date

    override fun assign(user: String): Assignment {
        // Direction comes from the record alone: sent when its creator equals its subscriber id,
        // otherwise incoming.
        return if (message.CreatedBy == message.SubscriberId) {
            SentMessage(this)
        } else {
            IncomingMessage(this)
        }
    }

    override fun loadMessagesBefore(count: Int): Single<out List<ChatMessage>> =
        repository.backend.loadHistory(count, message.key)
            .map(MessagesBeforeMapper(repository))
            .onErrorReturnItem(listOf(HistoryLoaderMessage()))

    override fun markAsRead() {
        // no-op
    }

    init {
        val rawTimestamp = message.CreatedAt
        // Parses ISO-8601 with milliseconds and a literal Z as UTC; a parse error or null result
        // falls back to the current time.
        timestamp = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(rawTimestamp)
        } catch (ignored: Exception) {
            null
        } ?: Date()
    }
}
