// Stands in for the Amazon Connect chat SDK's session (not served). The contact centre is a service
// that can't be had here: its address is the system property `connect.endpoint`. A session connects
// with the participant token the app backend handed out: a WebSocket at /participant/connection
// brings what the other side sends (JSON items: Id, Type, ParticipantRole, Content, ContentType,
// AbsoluteTime); messages, events and receipts are POSTed to /participant/message and
// /participant/event, the transcript is read from /participant/transcript, each with the token in
// X-Amz-Bearer. The transcript holds what was sent (once the service accepted it) and what arrived.
package com.amazon.connect.chat.sdk

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.amazon.connect.chat.sdk.model.ChatDetails
import com.amazon.connect.chat.sdk.model.ContentType
import com.amazon.connect.chat.sdk.model.GlobalConfig
import com.amazon.connect.chat.sdk.model.Message
import com.amazon.connect.chat.sdk.model.MessageReceiptType
import com.amazon.connect.chat.sdk.model.MessageStatus
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.amazon.connect.chat.sdk.model.TranscriptResponse
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProvider
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProviderImpl
import com.amazonaws.services.connectparticipant.model.ScanDirection
import com.amazonaws.services.connectparticipant.model.SortKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.util.UUID

class ParticipantChatSession : ChatSession {
    private val http = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private val details = ConnectionDetailsProviderImpl()
    private val transcript = mutableListOf<TranscriptItem>()
    private var socket: WebSocket? = null
    var config = GlobalConfig()
        private set

    override var onChatEnded: (() -> Unit)? = null
    override var onChatSessionStateChanged: ((Boolean) -> Unit)? = null
    override var onConnectionBroken: (() -> Unit)? = null
    override var onConnectionEstablished: (() -> Unit)? = null
    override var onConnectionReEstablished: (() -> Unit)? = null
    override var onDeepHeartBeatFailure: (() -> Unit)? = null
    override var onMessageReceived: ((TranscriptItem) -> Unit)? = null
    override var onTranscriptUpdated: ((List<TranscriptItem>) -> Unit)? = null
    @Volatile override var isChatSessionActive: Boolean = false

    override fun configure(config: GlobalConfig) { this.config = config }

    override fun getConnectionDetailsProvider(): ConnectionDetailsProvider = details

    private fun endpoint(): String = System.getProperty("connect.endpoint")?.trimEnd('/')
        ?: throw IOException("connect.endpoint is not set")

    private fun request(path: String) = Request.Builder().url(endpoint() + path)
        .header("X-Amz-Bearer", details.chatDetails?.participantToken ?: throw IOException("Not connected"))

    private suspend fun post(path: String, body: JSONObject): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            http.newCall(request(path).post(body.toString().toRequestBody("application/json".toMediaType())).build())
                .execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $path: $text")
                    if (text.isBlank()) JSONObject() else JSONObject(text)
                }
        }
    }

    private fun post(action: () -> Unit) { main.post(action) }

    private fun record(item: TranscriptItem) {
        val snapshot = synchronized(transcript) { transcript.removeAll { it.id == item.id }; transcript.add(item); transcript.toList() }
        post { onTranscriptUpdated?.invoke(snapshot) }
    }

    private fun item(json: JSONObject): TranscriptItem {
        val id = json.optString("Id", UUID.randomUUID().toString())
        val time = json.optString("AbsoluteTime")
        val contentType = json.optString("ContentType", ContentType.PLAIN_TEXT.type)
        return if (json.optString("Type", "MESSAGE") == "MESSAGE")
            Message(id, time, contentType, json.optString("ParticipantRole", "AGENT"), json.optString("Content"))
        else TranscriptItem(id, time, contentType)
    }

    override suspend fun connect(connectionDetails: ChatDetails): Result<Boolean> {
        details.chatDetails = connectionDetails
        val opened = CompletableDeferred<Result<Boolean>>()
        val request = try { request("/participant/connection").build() } catch (e: IOException) { return Result.failure(e) }
        socket?.cancel()
        socket = http.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                isChatSessionActive = true
                opened.complete(Result.success(true))
                post { onConnectionEstablished?.invoke(); onChatSessionStateChanged?.invoke(true) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val json = JSONObject(text)
                if (json.optString("ContentType").endsWith("chat.ended")) {
                    isChatSessionActive = false
                    post { onChatEnded?.invoke(); onChatSessionStateChanged?.invoke(false) }
                    return
                }
                val item = item(json)
                record(item)
                post { onMessageReceived?.invoke(item) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val wasActive = isChatSessionActive
                isChatSessionActive = false
                if (!opened.complete(Result.failure(t)) && wasActive) post { onConnectionBroken?.invoke() }
            }
        })
        return opened.await()
    }

    override suspend fun disconnect(): Result<Boolean> {
        val result = post("/participant/disconnect", JSONObject()).map { true }
        socket?.close(1000, null)
        socket = null
        isChatSessionActive = false
        return result
    }

    override suspend fun sendMessage(contentType: ContentType, content: String): Result<Boolean> {
        val clientToken = UUID.randomUUID().toString()
        return post("/participant/message", JSONObject().put("ContentType", contentType.type).put("Content", content)
            .put("ClientToken", clientToken)).map { answer ->
            record(Message(answer.optString("Id", clientToken), answer.optString("AbsoluteTime"), contentType.type,
                "CUSTOMER", content, MessageStatus.Sent))
            true
        }
    }

    override suspend fun sendEvent(contentType: ContentType, content: String): Result<Boolean> =
        post("/participant/event", JSONObject().put("ContentType", contentType.type).put("Content", content)).map { true }

    override suspend fun sendMessageReceipt(transcriptItem: TranscriptItem, type: MessageReceiptType): Result<Unit> =
        sendEvent(type.contentType, JSONObject().put("messageId", transcriptItem.id).toString()).map { }

    override suspend fun getTranscript(scanDirection: ScanDirection?, sortKey: SortKey?, maxResults: Int?, nextToken: String?, startPosition: String?): Result<TranscriptResponse> =
        post("/participant/transcript", JSONObject().put("ScanDirection", scanDirection?.name).put("SortOrder", sortKey?.name)
            .put("MaxResults", maxResults).put("NextToken", nextToken).put("StartPosition", startPosition)).map { answer ->
            val items = answer.optJSONArray("Transcript") ?: JSONArray()
            val list = (0 until items.length()).map { item(items.getJSONObject(it)) }
            list.forEach { record(it) }
            TranscriptResponse(list, answer.optString("NextToken").ifEmpty { null })
        }

    override suspend fun resendFailedMessage(messageId: String): Result<Boolean> =
        Result.failure(IOException("No failed message $messageId is kept by this session"))

    override suspend fun reset() {
        socket?.cancel()
        socket = null
        isChatSessionActive = false
        details.chatDetails = null
        synchronized(transcript) { transcript.clear() }
    }

    override suspend fun resumeWebSocketConnection(): Result<Boolean> =
        details.chatDetails?.let { connect(it) } ?: Result.failure(IOException("Not connected"))

    override suspend fun suspendWebSocketConnection(): Result<Boolean> {
        socket?.close(1000, null)
        socket = null
        return Result.success(true)
    }

    override suspend fun sendAttachment(attachment: Uri): Result<Boolean> =
        Result.failure(UnsupportedOperationException("Attachments are not sent by this stand-in"))

    override suspend fun downloadAttachment(fileName: String, attachmentId: String): Result<URL> =
        Result.failure(UnsupportedOperationException("Attachments are not kept by this stand-in"))

    override suspend fun getAttachmentDownloadUrl(attachmentId: String): Result<URL> =
        Result.failure(UnsupportedOperationException("Attachments are not kept by this stand-in"))
}
