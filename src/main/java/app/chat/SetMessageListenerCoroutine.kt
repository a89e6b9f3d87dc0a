package app.chat

import app.provision.ChatMessageHandler
import kotlinx.coroutines.CoroutineScope

/** Registers a message-received SDK listener on the currently loaded channel. */
class SetMessageListenerCoroutine(
    private val owner: ChatMessageFactory,
    private val listener: ChatMessageHandler,
) : suspend (CoroutineScope) -> Unit {

    /** Installs the provided listener on the active chat session. */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the channel is loaded, so the listener is never set on a session that is
        // not yet available.
        val results = owner.sessionProvider.awaitSession()
        // Replaces any listener already registered on the session.
        results.onMessageReceived = listener
    }
}
