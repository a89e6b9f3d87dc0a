/*
 * Routes messaging results back to the page: type 0 takes notifications, type 1 token responses,
 * and any other code forwards the value to a DeepLinkLambda. Types 0 and 1 serialize the model
 * through the subsystem's configurations and hand the Result2 to MessagingCallback. Its even codes
 * answer a stored request and its odd codes log.
 */
package app.messaging2

import com.renratro.titan.subsystems.messaging.models.MessagingNotification
import com.renratro.titan.subsystems.messaging.models.MessagingPushResponse
import com.renratro.titan.subsystems.messaging.models.MessagingTokenResponse
import com.renratro.titan.subsystems.messaging.models.toPushResponse
import bridge.MessageSink
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.performance.BaseRequestHandler
import app.performance.DeepLinkHandler
import deeplinks.DeepLinkLambda

class MessagingPushHandler(val subsystem: BaseRequestHandler<*>, val type: Int) : MessageSink {
    override fun send(value: Any) {
        when (type) {
            0 -> {
                val pushResponse = (value as MessagingNotification).toPushResponse()
                val messaging = subsystem as MessagingSubsystem
                // A failed conversion is rewrapped as a new Failure2 with the same exception,
                // which MessagingCallback type 1 casts to Exception.
                val result: Result2 = when (pushResponse) {
                    is Success -> messaging.messageConfig.invoke(pushResponse.value as MessagingPushResponse) as Result2
                    is Failure2 -> Failure2(pushResponse.exception)
                }
                result.onSuccess(MessagingCallback(messaging, 0)).onFailure(MessagingCallback(messaging, 1))
            }
            1 -> {
                // A failure from tokenConfiguration must carry an EncoderError, since
                // MessagingCallback type 3 casts it as one.
                val response = value as MessagingTokenResponse
                val messaging = subsystem as MessagingSubsystem
                (messaging.tokenConfiguration.invoke(response) as Result2).onSuccess(MessagingCallback(messaging, 2)).onFailure(MessagingCallback(messaging, 3))
            }
            else -> {
                DeepLinkLambda(subsystem as DeepLinkHandler, 2).send(value)
            }
        }

    }

}
