package app.messaging2

import app.channel.ActionContext
import app.performance.CancellableAction
import app.json.decode.DeferredAction
import app.json.decode.ResponseSerializer
import bridge.SerialDispatcher
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import session.AuthSession
import app.performance.BaseRequestHandler
import subsystems.SubsystemAction

class MessagingSubsystem(
    val forceToken: DeferredAction<EventType>,
    val context: AuthSession,
    val sendRequest: SerialDispatcher,
    val refreshRequest: SerialDispatcher,
    val tokenConfiguration: ResponseSerializer,
    val messageConfig: ResponseSerializer,
    val pushConfiguration: ResponseSerializer
) : BaseRequestHandler<EventType>() {

    val tag = "MessagingSubsystem"

    /**
     * Both handlers are created once and hold this instance. Type 0 handles pushes and type 1
     * handles tokens.
     */
    val pushHandler: MessagingPushHandler = MessagingPushHandler(this, 0)

    val tokenHandler: MessagingPushHandler = MessagingPushHandler(this, 1)

    /**
     * The URI host must match an EventType constant name exactly, case included. Any other host
     * becomes UnsupportedEventException.
     */
    override fun parseEvent(context: ActionContext): Result2 = try {
        Success(EventType.valueOf(context.uri.host))
    } catch (exception: Exception) {
        Failure2(UnsupportedEventException)
    }

    override fun handleEvent(event: EventType, context: ActionContext): CancellableAction = SubsystemAction(event, this, context, 1)

}
