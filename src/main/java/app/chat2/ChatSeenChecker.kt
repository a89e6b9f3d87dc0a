package app.chat2

import android.content.Context
import chat.ChatUnifiedSeenMessageTracker
import foreground.AppForegroundTracker
import navigation.Navigator
import q2.r

/**
 * Decides whether a chat notification message was already seen, to avoid showing it again.
 */
class ChatSeenChecker(
    context: Context,
    val appForegroundTracker: AppForegroundTracker,
    val chatUnifiedSeenMessageTracker: ChatUnifiedSeenMessageTracker
) {
    /**
     * Only chat messages whose id is in the tracker's seen set return true; everything else,
     * including a missing id, returns false.
     */
    fun isChatMessageSeen(message: r): Boolean {
        if (Navigator.isChatMessage(message)) {
            val messageId = message.a()["solutoChatMessageId"] as String?
            if (messageId != null && messageId in chatUnifiedSeenMessageTracker.seenMessageIds) {
                return true
            }
        }

        return false
    }
}
