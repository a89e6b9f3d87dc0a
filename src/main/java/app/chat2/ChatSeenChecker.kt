package app.chat2

import android.content.Context
import app.channel.Navigator
import app.channel.isChatSource
import app.json.decode.DeferredAction
import chat.ChatUnifiedSeenMessageTracker
import com.google.firebase.messaging.RemoteMessage
import foreground.AppForegroundTracker
import notifications.NoAction
import tasks.TaskUtils

/**
 * Decides whether a chat notification message was already seen, to avoid showing it again.
 */
class ChatSeenChecker(
    context: Context,
    val appForegroundTracker: AppForegroundTracker,
    val chatUnifiedSeenMessageTracker: ChatUnifiedSeenMessageTracker
) {
    /**
     * The push policy: a chat message already seen is dropped; any other message is forwarded to
     * the page while the app is in the foreground and posted as a notification otherwise.
     */
    operator fun invoke(message: RemoteMessage): TaskUtils = when {
        isChatMessageSeen(message) -> NoAction
        appForegroundTracker.inForeground -> ForwardEvent(DeferredAction(0, message))
        else -> TitanPostEvent(DeferredAction(0, message))
    }

    /**
     * Only chat messages whose id is in the tracker's seen set return true; everything else,
     * including a missing id, returns false.
     */
    fun isChatMessageSeen(message: RemoteMessage): Boolean {
        if (Navigator.isChatSource(message)) {
            val messageId = message.data["solutoChatMessageId"] as String?
            if (messageId != null && messageId in chatUnifiedSeenMessageTracker.seenMessageIds) {
                return true
            }
        }

        return false
    }
}
