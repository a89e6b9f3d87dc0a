package app.chat

import com.amazon.connect.chat.sdk.ChatSession
import kotlinx.coroutines.launch

/**
 * Attaches the chat's session callbacks:
 *
 * * [endedHandler] is called through [ChatSession.setOnChatEnded]
 * * [ChatSession.setOnConnectionBroken] reloads the channel of the
 * factory's session provider
 */
class AttachSessionCallbacks(
    private val messageFactory: ChatMessageFactory,
    private val endedHandler: () -> Unit
) {

    /**
     * Adds the callbacks to the awaited [ChatSession]
     */
    suspend fun attach() {
        // Suspends until the provider's session is ready, so callbacks are only attached once a
        // session exists.
        val session = messageFactory.sessionProvider.awaitSession()

        session.onChatEnded = { endedHandler() }
        // A broken connection reloads the channel in the factory's scope instead of blocking the
        // SDK callback.
        session.onConnectionBroken = {
            messageFactory.scope.launch { messageFactory.sessionProvider.loadChannel() }
        }
    }
}
