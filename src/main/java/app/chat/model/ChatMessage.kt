package app.chat.model

import io.reactivex.rxjava3.core.Single
import java.util.Date

/** One message of a chat, from the history backend, the live session or the page. */
interface ChatMessage {
    val id: String
    val author: String
    val text: String
    val timestamp: Date

    /** Places the message for [user]: theirs or another participant's, or a failure placeholder. */
    fun assign(user: String): Assignment

    fun loadMessagesBefore(count: Int): Single<out List<ChatMessage>>

    fun markAsRead()
}

/** Loads the newest messages of a source; older ones come from each message's loadMessagesBefore. */
interface HistoryLoader {
    fun loadInitialMessages(limit: Int): Single<out List<ChatMessage>>
}

/** Marks what shows its time (a sent message). */
interface TimestampedAssignment

/** Marks what offers retry and clear (a failed message). */
interface ActionableAssignment

enum class AssignmentError { HistoryLoadingFailure }

/** A message as it is placed in the list. */
sealed class Assignment(@JvmField val message: ChatMessage) {
    val id: String get() = message.id

    fun id(): String = message.id

    fun message(): ChatMessage = message

    /** The message that pages back to older history. */
    fun service(): ChatMessage = message

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as Assignment).message == message

    override fun hashCode() = message.hashCode()

    override fun toString() = "${javaClass.simpleName}(${message.id})"
}

/** Sent by another participant (agent, system, or the page's fixed messages). */
class IncomingMessage(message: ChatMessage) : Assignment(message)

/** Sent by this user and accepted. */
class SentMessage(message: ChatMessage) : Assignment(message), TimestampedAssignment

/** Sent by this user, not yet accepted. */
class PendingMessage(message: ChatMessage) : Assignment(message)

/** Sent by this user and refused; can be retried or cleared. */
class FailedMessage(message: ChatMessage) : Assignment(message), ActionableAssignment

class AssignmentFailure(@JvmField val state: AssignmentError, message: ChatMessage) : Assignment(message)
