/*
 * Handles bridge messages as a function over a shared MessageContext, with kind choosing the step.
 * Kind 0 checks a BridgeMessage and turns it into a StartMessage or CancelMessage. It passes that
 * message to kind 2 and kind 3, which decodes it through the context's decoders, then maps the
 * result through the context's result executor and logs failures. Kind 1 posts a command to the
 * main Handler, and kind 2 schedules a ChannelOperations task for start messages. Every kind casts
 * owner fields and its argument, so a context wired with other types throws ClassCastException.
 */
package app.json.decode

import android.os.Handler
import app.webview.BridgeMessage
import app.webview.TaskRunner
import app.channel.CancelMessage
import app.channel.ChannelError
import app.channel.ChannelOperations
import app.channel.NamedOption
import app.channel.StartMessage
import app.channel.StartPayload
import app.channel.UnknownMessageType
import bridge.Command as NativeCommand
import app.util.IllegalStateError
import app.messages.cancel.CancelMessageHandler
import app.messages.start.StartMessageHandler
import app.messaging.MessageContext
import app.nativehost.NativeRequestHandler
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import app.util3.CommonUtils
import com.renratro.diag.execution.Scheduler
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

class NativeMessageHandler(
    private val owner: MessageContext,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(requestMessage: Any?): Any? {
        when (kind) {
            0 -> {
                (requestMessage as BridgeMessage).let { original ->
                    val result: Result2 = when (original.messageOrigin) {
                        "NATIVE" -> {
                            // Checks run in this order: origin, identifier, type, URL, URI syntax,
                            // then parameters, and the first failing check sets the ChannelError.
                            // For example, a NATIVE start message with an empty identifier fails
                            // on the identifier even if its URL is also empty.
                            when (val identifier = original.identifier) {
                                "" -> Failure(ChannelError("Invalid empty identifier for message"))
                                else -> when (val type = original.type) {
                                    "start" -> when (val url = original.urlString) {
                                        "" -> Failure(ChannelError("Invalid empty URL for message"))
                                        else -> try {
                                            // java.net.URI throws URISyntaxException for malformed
                                            // text such as a space, and the catch turns that into
                                            // a Failure; no other exception type is caught.
                                            val uri = URI(url)
                                            when (val parameters = original.parameters) {
                                                "" -> Failure(ChannelError("Invalid empty parameters for message"))
                                                else -> Success(
                                                    StartMessage(
                                                        type,
                                                        identifier,
                                                        StartPayload(
                                                            parameters,
                                                            uri,
                                                        )
                                                    )
                                                )
                                            }
                                        } catch (e: URISyntaxException) {
                                            Failure(ChannelError("Invalid URL: ${e.localizedMessage}"))
                                        }
                                    }

                                    "cancel" -> Success(
                                        CancelMessage(
                                            type,
                                            identifier,
                                        )
                                    )

                                    else -> Failure(UnknownMessageType(type))
                                }
                            }
                        }

                        else -> Failure(ChannelError("Unknown message source ${original.messageOrigin}, expected to be NATIVE"))
                    }

                    // Kind 2 runs through onSuccess and kind 3 through flatMap on the checked
                    // message. The result is then mapped by the context's resultExecutor, and a
                    // failure goes to IndexedFunction(1), which logs its localized message.
                    result.onSuccess { NativeMessageHandler(owner, 2).invoke(it) }
                        .flatMap(NativeMessageHandler(owner, 3))
                        .map(owner.resultExecutor as NativeMessageHandler)
                        .onFailure { IndexedFunction(1).invoke(it) }
                }
                return Unit
            }

            // The command is wrapped in TaskRunner kind 5 and posted, so it runs later on the
            // Handler's thread instead of the caller's.
            1 -> (requestMessage as NativeCommand).let { receivedMessage ->
                (owner.mainHandler as Handler).post(TaskRunner(receivedMessage, 5))
                return Unit
            }

            2 -> (requestMessage as NamedOption).let { sentMessage ->
                if (sentMessage is StartMessage) {
                    val t = sentMessage.payload

                    val url = t.uri.toString()
                    val nativeHandler = owner.nativeHost as NativeRequestHandler
                    val parameters = t.parameters

                    // The conversation id is the normalized URL with GET and a bar in front, as in
                    // GET|<normalized url>. If normalizing throws, the message is dropped without
                    // scheduling anything.
                    val conversationId = try {
                        val operation = CommonUtils.normalizeUri(url)
                        "${"GET".uppercase(Locale.ROOT)}|$operation"
                    } catch (_: Exception) {
                        return Unit
                    }

                    // The task records the current wall-clock time in milliseconds along with the
                    // id, the URL and the raw parameters.
                    val task = ChannelOperations(
                        nativeHandler,
                        System.currentTimeMillis(),
                        conversationId,
                        url,
                        parameters
                    )
                    (nativeHandler.scheduler as Scheduler).schedule(task)
                }
                // Messages other than StartMessage, such as CancelMessage, are ignored here.
                return Unit
            }

            else -> return (requestMessage as NamedOption).let { message: NamedOption ->
                when (message) {
                    is StartMessage -> (owner.payloadDecoder as StartMessageHandler).invoke(
                        message
                    ).let { payload ->
                        Success(
                            payload
                        )
                    }

                    is CancelMessage -> (owner.responseDecoder as CancelMessageHandler).invoke(
                        message
                    ).let { payload ->
                        Success(
                            payload
                        )
                    }

                    else -> throw IllegalStateError(8)
                }
            }
        }
    }
}
