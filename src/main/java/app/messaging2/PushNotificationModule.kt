package app.messaging2

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.chat2.ChatSeenChecker
import app.chat2.NotificationChannels
import app.json.decode.DeferredAction
import app.json.decode.ResponseSerializer
import app.messaging.BackgroundTracker
import bridge.SerialDispatcher
import bridge.TokenSender
import chat.ChatUnifiedSeenMessageTracker
import com.google.firebase.messaging.FirebaseMessaging
import foreground.AppForegroundTracker
import java.util.concurrent.ExecutorService
import kotlin.random.Random

/**
 * The push messaging module: what MessagingService hands pushes and tokens to, the notification
 * channels it posts on, the policy that decides per push, and the page's `messaging` subsystem
 * that receives them (tokens with serializer 11, pushes 10, the permission answer 9). The app is
 * in the foreground while the activity named [mainActivityName] (the main activity) is started.
 */
class PushNotificationModule(
    val app: Application,
    mainActivityName: String,
    fcm: FirebaseMessaging,
    executor: ExecutorService,
    val seenMessages: ChatUnifiedSeenMessageTracker,
    tokenSerializer: ResponseSerializer,
    pushSerializer: ResponseSerializer,
    permissionSerializer: ResponseSerializer
) {
    val pushSender = SerialDispatcher(executor)
    val tokenSender = TokenSender(executor)
    val foregroundTracker = AppForegroundTracker(
        BackgroundTracker(app, mainActivityName, Handler(Looper.getMainLooper()))
    )
    val messagingUI: Lazy<NotificationChannels> = lazy { NotificationChannels(app, Random.Default) }
    val policy: Lazy<ChatSeenChecker> = lazy { ChatSeenChecker(app, foregroundTracker, seenMessages) }
    val subsystem = MessagingSubsystem(
        DeferredAction(0, MessagingHolder(fcm)),
        app,
        pushSender,
        tokenSender,
        tokenSerializer,
        pushSerializer,
        permissionSerializer
    )
}
