package app.messaging2

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.chat2.ChatSeenChecker
import app.chat2.NotificationChannels
import app.messaging.BackgroundTracker
import bridge.SerialDispatcher
import bridge.TokenSender
import chat.ChatUnifiedSeenMessageTracker
import foreground.AppForegroundTracker
import java.util.concurrent.ExecutorService
import kotlin.random.Random

/**
 * The push messaging module: what MessagingService hands pushes and tokens to, the notification
 * channels it posts on, and the policy that decides per push. The app is in the foreground while
 * the activity named [mainActivityName] (the main activity) is started.
 */
class PushNotificationModule(
    val app: Application,
    mainActivityName: String,
    executor: ExecutorService,
    val seenMessages: ChatUnifiedSeenMessageTracker
) {
    val pushSender = SerialDispatcher(executor)
    val tokenSender = TokenSender(executor)
    val foregroundTracker = AppForegroundTracker(
        BackgroundTracker(app, mainActivityName, Handler(Looper.getMainLooper()))
    )
    val messagingUI: Lazy<NotificationChannels> = lazy { NotificationChannels(app, Random.Default) }
    val policy: Lazy<ChatSeenChecker> = lazy { ChatSeenChecker(app, foregroundTracker, seenMessages) }
}
