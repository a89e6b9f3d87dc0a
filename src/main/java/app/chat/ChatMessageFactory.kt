/*
 * Turns SDK transcript items into ChatMessage objects, each linked back to this factory.
 */
package app.chat

import app.json.decode.MessageTracker
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.renratro.titan.chat.amazonconnect.ConnectMessageEnvelope
import kotlinx.coroutines.CoroutineScope
import transcript.toMessage
import java.util.Date

class ChatMessageFactory(
    val scope: CoroutineScope,
    val sessionProvider: ChatChannelManager,
    val messageTracker: MessageTracker,
) {
    var createdAt: Date = Date()

    /**
     * Returns null when toMessage yields nothing. If the text parses as a ConnectMessageEnvelope,
     * the message uses the envelope's mobileEnvelope as its type and its body as its text.
     * Otherwise it uses the participant and the raw text.
     */
    fun toChatMessage(data: TranscriptItem): ChatMessage? {
        val type = data.toMessage()
        return type?.run {
            val decoded = ConnectMessageEnvelope.tryParse(text)
            decoded?.let {
                ChatMessage(
                    type = it.mobileEnvelope, chatMessage = this, factory = this@ChatMessageFactory, message = it.body
                )
            } ?: ChatMessage(type = participant, chatMessage = this, factory = this@ChatMessageFactory, message = text)
        }
    }
}
