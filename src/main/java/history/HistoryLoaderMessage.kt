/*
 * Gives a ChatMessage with no history behind it: marking it read does nothing, and asking for
 * earlier messages always emits an empty list at once.
 */
package history

import app.chat.model.Assignment
import app.chat.model.AssignmentError
import app.chat.model.AssignmentFailure
import app.chat.model.ChatMessage

import io.reactivex.rxjava3.core.Single

import java.util.Date
import java.util.UUID

/** Placeholder message whose assignment always reports a history loading failure. */
class HistoryLoaderMessage : ChatMessage {
    /**
     * A fresh random UUID per instance, so separate loader messages get distinct ids.
     */
    override val id: String = UUID.randomUUID().toString()
    override val author: String = "ArchHistoryLoader"
    override val text: String = ""
    /**
     * Taken once at construction, so it records when this object was created.
     */
    override val timestamp: Date = Date()
    override fun markAsRead() {}
    override fun assign(user: String): Assignment = AssignmentFailure(AssignmentError.HistoryLoadingFailure, this)
    override fun loadMessagesBefore(count: Int): Single<List<ChatMessage>> = Single.just(emptyList())
}
