package app.chat

import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.ContentType

/** Sends a plain-text message through the loaded channel. */
class SendPlainTextCoroutine(
    private val text: String
) : suspend (ChatSession) -> Result<Boolean> {

    /** Sends the text message and returns the SDK result. */
    override suspend fun invoke(transcript: ChatSession): Result<Boolean> {
        // Always sends as plain text regardless of the content.
        return transcript.sendMessage(ContentType.PLAIN_TEXT, text)
    }
}
