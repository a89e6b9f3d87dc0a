package app.json.decode

import android.content.Context
import app.logging.ConnectOptions

/**
 * What ChatActivity needs to build a Connect client: whether the user is logged in (read live),
 * the app, the lazily built backend parts (factoryOne), the seen-message tracker, the logger and
 * the hardcoded-message decoder (15) and serializer (5).
 */
class ConnectSettings(
    private val isLoggedIn: () -> Boolean,
    val app: Context,
    val factoryOne: ChatFactories,
    val amazonConnectChatMessages: MessageTracker,
    val logger: ConnectOptions,
    val getSource: (String) -> Any?,
    val serviceTwo: (Any?) -> Any?
) {
    val loggedIn: Boolean get() = isLoggedIn()
}

/** The backend parts of chat: the channel calls (ChatDependencies) and the history backend. */
class ChatFactories(val chatDependencies: Lazy<Any?>, val historyBackend: Lazy<Any?>)
