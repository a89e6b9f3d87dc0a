package app.chat

import com.amazon.connect.chat.sdk.model.Message
import com.amazon.connect.chat.sdk.model.MessageReceiptType
import kotlinx.coroutines.CoroutineScope

/** Sends a read receipt for the provided message through the loaded channel. */
class SendReadReceiptCoroutine(
    private val owner: ChatMessageFactory,
    private val message: Message,
) : suspend (CoroutineScope) -> Unit {

    /** Marks the supplied message as read on the active session. */
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the loaded channel before sending the receipt.
        val transcript = owner.sessionProvider.awaitSession()
        // The receipt's own Result is ignored, so a failed send is not reported.
        transcript.sendMessageReceipt(message, MessageReceiptType.MESSAGE_READ)
    }
}
