// Stands in for the Amazon Connect chat SDK's ChatSession (com.amazon.connect.chat.sdk, not served):
// the members the app calls. The contact centre behind it is reached through ParticipantChatSession.
package com.amazon.connect.chat.sdk

import android.net.Uri
import com.amazon.connect.chat.sdk.model.ChatDetails
import com.amazon.connect.chat.sdk.model.ContentType
import com.amazon.connect.chat.sdk.model.GlobalConfig
import com.amazon.connect.chat.sdk.model.MessageReceiptType
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.amazon.connect.chat.sdk.model.TranscriptResponse
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProvider
import com.amazonaws.services.connectparticipant.model.ScanDirection
import com.amazonaws.services.connectparticipant.model.SortKey
import java.net.URL

interface ChatSession {
    fun configure(config: GlobalConfig)
    suspend fun connect(connectionDetails: ChatDetails): Result<Boolean>
    suspend fun disconnect(): Result<Boolean>
    suspend fun downloadAttachment(fileName: String, attachmentId: String): Result<URL>
    suspend fun getAttachmentDownloadUrl(attachmentId: String): Result<URL>
    fun getConnectionDetailsProvider(): ConnectionDetailsProvider
    var onChatEnded: (() -> Unit)?
    var onChatSessionStateChanged: ((Boolean) -> Unit)?
    var onConnectionBroken: (() -> Unit)?
    var onConnectionEstablished: (() -> Unit)?
    var onConnectionReEstablished: (() -> Unit)?
    var onDeepHeartBeatFailure: (() -> Unit)?
    var onMessageReceived: ((TranscriptItem) -> Unit)?
    var onTranscriptUpdated: ((List<TranscriptItem>) -> Unit)?
    suspend fun getTranscript(scanDirection: ScanDirection?, sortKey: SortKey?, maxResults: Int?, nextToken: String?, startPosition: String?): Result<TranscriptResponse>
    var isChatSessionActive: Boolean
    suspend fun resendFailedMessage(messageId: String): Result<Boolean>
    suspend fun reset()
    suspend fun resumeWebSocketConnection(): Result<Boolean>
    suspend fun sendAttachment(attachment: Uri): Result<Boolean>
    suspend fun sendEvent(contentType: ContentType, content: String): Result<Boolean>
    suspend fun sendMessage(contentType: ContentType, content: String): Result<Boolean>
    suspend fun sendMessageReceipt(transcriptItem: TranscriptItem, type: MessageReceiptType): Result<Unit>
    suspend fun suspendWebSocketConnection(): Result<Boolean>
}
