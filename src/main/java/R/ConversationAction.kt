package R

import app.chat.model.Assignment
import app.chat.model.Conversation
import io.reactivex.rxjava3.functions.Consumer

/** Kind 0 clears a failed message, 1 retries it, 2 sends the text. */
class ConversationAction(private val conversation: Conversation, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> conversation.clear(value as Assignment)
            1 -> conversation.retry(value as Assignment)
            else -> conversation.send(value as String)
        }
    }
}
