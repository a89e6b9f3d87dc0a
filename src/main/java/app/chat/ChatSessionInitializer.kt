/*
 * Gets the chat session for the context from the SDK provider, configures the AP_NORTHEAST_1
 * region with default message receipts, and returns it.
 */
package app.chat

import android.content.Context
import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.Features
import com.amazon.connect.chat.sdk.model.GlobalConfig
import com.amazon.connect.chat.sdk.model.MessageReceipts
import com.amazon.connect.chat.sdk.provider.ChatSessionProvider
import com.amazonaws.regions.Regions

class ChatSessionInitializer(private val context: Context) {
    suspend fun initialize(): ChatSession {
        val session = ChatSessionProvider.getChatSession(context)
        // configure runs on the same instance that is returned, so callers get a session that is
        // already configured.
        return session.apply {
            configure(
                GlobalConfig().apply {
                    region = Regions.AP_NORTHEAST_1
                    features = Features().apply {
                        messageReceipts = MessageReceipts.defaultReceipts()
                    }
                }
            )
        }
    }
}
