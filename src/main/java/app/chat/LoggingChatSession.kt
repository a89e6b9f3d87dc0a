/*
 * Wraps a ChatSession so that connect and sendMessage each log a start entry and then a success or
 * failure entry, all sharing one random reference id. Every other member passes through to the
 * wrapped session. Start and success entries go to ConnectOptions at debug level and failures at
 * error level, all tagged "CONNECT_SDK" with Source.Native. The correlation parameters carry the
 * reference id and the session's contact id. Failures also carry the exception class and message,
 * plus the error code for an AmazonServiceException.
 */
package app.chat

import android.net.Uri
import app.logging.ConnectOptions
import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.ChatDetails
import com.amazon.connect.chat.sdk.model.ContentType
import com.amazon.connect.chat.sdk.model.GlobalConfig
import com.amazon.connect.chat.sdk.model.MessageReceiptType
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProvider
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProviderImpl
import com.amazonaws.AmazonServiceException
import com.amazonaws.services.connectparticipant.model.ScanDirection
import com.amazonaws.services.connectparticipant.model.SortKey
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogParameters
import com.renratro.titan.subsystems.log.Source
import kotlin.random.Random

/**
 * Wraps a ChatSession to log connection and send message events
 * while passing all other calls through to the delegate.
 */
class LoggingChatSession(
    private val chatSession: ChatSession,
    private val loggerProvider: ConnectOptions
) : ChatSession {

    /**
     * Debug entries pass no throwable, so their parameters hold only the reference id and the
     * contact id.
     */
    private fun log(eventName: String, referenceId: String) {
        loggerProvider.logDebug(LogItem(eventName, "CONNECT_SDK", getCorrelationId(referenceId, null)), Source.Native)
    }

    /**
     * In both return paths the first field is null, the fourth is the reference id and the fifth
     * is the contact id. The second, third and sixth fields depend on the throwable.
     */
    private fun getCorrelationId(referenceId: String, throwable: Throwable?): LogParameters {
        // The cast requires the provider to be a ConnectionDetailsProviderImpl. A null chatDetails
        // logs the contact id as null.
        val chatDetails = (chatSession.getConnectionDetailsProvider() as ConnectionDetailsProviderImpl).chatDetails

        // Service exceptions use the last slot for the error code, so their message is logged
        // whole and never split.
        if (throwable is AmazonServiceException) {
            return LogParameters(
                null,
                throwable.javaClass.name,
                throwable.message,
                referenceId,
                chatDetails?.contactId,
                throwable.errorCode
            )
        }

        // Messages longer than 95 characters continue in the last parameter.
        val message = throwable?.message
        // For example, a 120-character message logs characters 0 to 94 as the head and the
        // remaining 25 as the tail. A message of 95 characters or fewer, or a null one, leaves the
        // tail null.
        val (head, tail) = if (message != null && message.length > 95) {
            message.substring(0, 95) to message.substring(95)
        } else {
            message to null
        }
        return LogParameters(
            null,
            throwable?.javaClass?.name,
            head,
            referenceId,
            chatDetails?.contactId,
            tail
        )
    }

    override fun configure(config: GlobalConfig) {
        return chatSession.configure(config)
    }

    override suspend fun connect(connectionDetails: ChatDetails): Result<Boolean> {
        // Gives a value from 1 to 99,999,999 that links this call's start entry to its outcome
        // entry. Separate calls can draw the same value.
        val referenceId = Random.nextInt(1, 100_000_000).toString()
        log("CONNECT_CHAT_CONNECTION_START", referenceId)
        // The delegate's Result is returned unchanged; the logging only observes it and never
        // swallows a failure.
        val response = chatSession.connect(connectionDetails)
        response.onSuccess { log("CONNECT_CHAT_CONNECTION_SUCCESS", referenceId) }
        response.onFailure {
            // Failures are logged at error level with the exception details, unlike the
            // debug-level start and success entries.
            loggerProvider.logError(LogItem("CONNECT_CHAT_CONNECTION_FAILURE", "CONNECT_SDK", getCorrelationId(referenceId, it)), Source.Native)
        }
        return response
    }

    /**
     * The suspend operations from here on delegate directly and write no log entries.
     */
    override suspend fun disconnect() = chatSession.disconnect()

    override suspend fun downloadAttachment(fileName: String, attachmentId: String) = chatSession.downloadAttachment(fileName, attachmentId)

    override suspend fun getAttachmentDownloadUrl(attachmentId: String) = chatSession.getAttachmentDownloadUrl(attachmentId)

    override fun getConnectionDetailsProvider(): ConnectionDetailsProvider = chatSession.getConnectionDetailsProvider()

    /** The listener handed to the session is wrapped by this class. */
    override var onChatEnded: (() -> Unit)?
        get() = chatSession.onChatEnded
        set(value) {
            // Stores a new lambda instead of the value itself. The getter therefore returns this
            // wrapper, and setting null still installs a non-null lambda that does nothing.
            chatSession.onChatEnded = { value?.invoke() }
        }

    override var onChatSessionStateChanged: ((Boolean) -> Unit)?
        get() = chatSession.onChatSessionStateChanged
        set(value) {
            // Unlike onChatEnded, this callback and the ones that follow are handed over as given,
            // so each getter returns the same function.
            chatSession.onChatSessionStateChanged = value
        }

    override var onConnectionBroken: (() -> Unit)?
        get() = chatSession.onConnectionBroken
        set(value) {
            chatSession.onConnectionBroken = value
        }

    override var onConnectionEstablished: (() -> Unit)?
        get() = chatSession.onConnectionEstablished
        set(value) {
            chatSession.onConnectionEstablished = value
        }

    override var onConnectionReEstablished: (() -> Unit)?
        get() = chatSession.onConnectionReEstablished
        set(value) {
            chatSession.onConnectionReEstablished = value
        }

    override var onDeepHeartBeatFailure: (() -> Unit)?
        get() = chatSession.onDeepHeartBeatFailure
        set(value) {
            chatSession.onDeepHeartBeatFailure = value
        }

    override var onMessageReceived: ((TranscriptItem) -> Unit)?
        get() = chatSession.onMessageReceived
        set(value) {
            chatSession.onMessageReceived = value
        }

    override var onTranscriptUpdated: ((List<TranscriptItem>) -> Unit)?
        get() = chatSession.onTranscriptUpdated
        set(value) {
            chatSession.onTranscriptUpdated = value
        }

    /**
     * All paging arguments, including nulls, are forwarded as received.
     */
    override suspend fun getTranscript(scanDirection: ScanDirection?, sortKey: SortKey?, maxResults: Int?, nextToken: String?, startPosition: String?) = chatSession.getTranscript(scanDirection, sortKey, maxResults, nextToken, startPosition)

    override var isChatSessionActive: Boolean
        get() = chatSession.isChatSessionActive
        set(value) {
            // The flag lives only in the delegate; this wrapper keeps no copy.
            chatSession.isChatSessionActive = value
        }

    override suspend fun resendFailedMessage(messageId: String) = chatSession.resendFailedMessage(messageId)

    override suspend fun reset() = chatSession.reset()

    override suspend fun resumeWebSocketConnection() = chatSession.resumeWebSocketConnection()

    override suspend fun sendAttachment(attachment: Uri) = chatSession.sendAttachment(attachment)

    override suspend fun sendEvent(contentType: ContentType, content: String) = chatSession.sendEvent(contentType, content)

    override suspend fun sendMessage(contentType: ContentType, content: String): Result<Boolean> {
        // Each send draws its own reference id, separate from any connect call's id.
        val referenceId = Random.nextInt(1, 100_000_000).toString()

        log("CONNECT_SEND_MESSAGE_START", referenceId)

        val response = chatSession.sendMessage(contentType, content)

        response.onSuccess { log("CONNECT_SEND_MESSAGE_SUCCESS", referenceId) }
        response.onFailure {
            loggerProvider.logError(LogItem("CONNECT_SEND_MESSAGE_FAILURE", "CONNECT_SDK", getCorrelationId(referenceId, it)), Source.Native)
        }
        return response
    }

    /**
     * Receipts, like events and attachments, are sent without logging.
     */
    override suspend fun sendMessageReceipt(transcriptItem: TranscriptItem, type: MessageReceiptType) = chatSession.sendMessageReceipt(transcriptItem, type)

    override suspend fun suspendWebSocketConnection() = chatSession.suspendWebSocketConnection()

}
