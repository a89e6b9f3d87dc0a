package app.json.decode

import app.chat.ChatSessionInitializer
import app.chat.LoggingChatSession
import app.logging.ConnectOptions
import com.amazon.connect.chat.sdk.ChatSession
import com.renratro.titan.di.ConnectClientModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Creates the chat session on the main dispatcher and wraps it together with the options

class ChatSessionLoader(
    val module: ConnectClientModule,
    val options: ConnectOptions
) {
    /**
     * The caller suspends until the main dispatcher has run the initializer.
     */
    suspend fun load(): LoggingChatSession {
        val context = module.applicationContext
        // The initializer runs on the main thread, and the resulting session is handed back to the
        // calling coroutine.
        val chatSession: ChatSession = withContext(Dispatchers.Main) { ChatSessionInitializer(context).initialize() }
        return LoggingChatSession(
            chatSession,
            options
        )
    }
}
