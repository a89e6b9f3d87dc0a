/*
 * Sends the connection id as plain text through owner.scope.retryOnFailure, then reports the
 * outcome as a MessageUpdate on the controller's events channel. The update is keyed by the id of
 * the handler's ChainMapper. A success carries a ResultMapper and a failure carries a
 * FailureMapper.
 */
package app.chat

import app.events.HttpResponseMessage
import app.provision.ChatMessageHandler
import app.provision.ProvisionController
import app.provision.ResultMapper
import app.state.MessageUpdate
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a plain-text message through the channel's retrying call and forwards
 * success and failure outcomes to the handler's controller.
 */
class ConnectAndNotifyCoroutine(
    private val owner: ChatMessageFactory,
    private val listener: ChatMessageHandler,
    private val connectionId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The message is sent before either cast below runs, so a cast that throws still leaves
        // the message already sent.
        val onResult = owner.scope.retryOnFailure(SendPlainTextCoroutine(connectionId))
        val self = listener.extra as ChainMapper
        val type = listener.captured as ProvisionController
        val callback = self.id

        // A Result is either a success or a failure, so each call sends exactly one of these two
        // updates.
        if (onResult.isSuccess) {
            (type.events as HttpResponseMessage).send(MessageUpdate(callback, ResultMapper(29)))
        }

        if (onResult.isFailure) {
            (type.events as HttpResponseMessage).send(MessageUpdate(callback, FailureMapper(0)))
        }
    }
}
