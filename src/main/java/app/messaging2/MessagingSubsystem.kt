/*
 * Handles messaging events that arrive as URIs. parseEvent maps the URI host to an EventType, and
 * handleEvent stores the caller's ActionContext in cache under that event before returning a
 * CancellableAction. Answers come later through pushHandler and tokenHandler, whose callbacks look
 * up the context for EventType.stream or EventType.subscribe. handleEvent must therefore run
 * before the matching result arrives, or that result is dropped.
 */
package app.messaging2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import app.cache.LockedMap
import app.channel.ActionContext
import app.channel.Outcome
import app.performance.CancellableAction
import app.json.decode.DeferredAction
import app.json.decode.ResponseSerializer
import bridge.SerialDispatcher
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.performance.BaseRequestHandler
import settings.MessagingSettingStatus

class MessagingSubsystem(
    val forceToken: DeferredAction,
    val context: Context,
    @JvmField val sendRequest: SerialDispatcher,
    @JvmField val refreshRequest: SerialDispatcher,
    val tokenConfiguration: ResponseSerializer,
    val messageConfig: ResponseSerializer,
    val pushConfiguration: ResponseSerializer
) : BaseRequestHandler<EventType>() {

    /**
     * Log tag for the failures reported by MessagingCallback types 1 and 3.
     */
    val tag = "MessagingSubsystem"

    @JvmField
    val pushHandler: MessagingPushHandler = MessagingPushHandler(this, 0)

    val tokenHandler: MessagingPushHandler = MessagingPushHandler(this, 1)

    /** The page's request per event, answered by the push and token handlers. */
    @JvmField
    val cache = LockedMap()

    /** Where the subscription is set up (the main thread). */
    @JvmField
    val messageState = Handler(Looper.getMainLooper())

    /**
     * The same serializer object as pushConfiguration, exposed as a field.
     */
    @JvmField
    val pushMapper = pushConfiguration

    /** Whether the user lets the app show notifications. */
    fun permissionStatus(): MessagingSettingStatus =
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) MessagingSettingStatus.enabled
        else MessagingSettingStatus.disabled

    /**
     * The host must equal an EventType constant name exactly, case included; any exception from
     * valueOf becomes Failure2(UnsupportedEventException.INSTANCE) instead of propagating.
     */
    override fun parseEvent(context: ActionContext): Result2 = try {
        Success(EventType.valueOf(context.uri.host))
    } catch (exception: Exception) {
        Failure2(UnsupportedEventException.INSTANCE)
    }

    override fun handleEvent(event: EventType, context: ActionContext): Outcome {
        cache.put(event, context)
        return CancellableAction(event, this, context, 1)
    }

}
