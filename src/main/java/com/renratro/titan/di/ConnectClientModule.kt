package com.renratro.titan.di

import app.chat.ChatChannelManager
import app.chat.ChatMessageFactory
import app.chat.ClientRequest

import chatsession.ChatMessages
import app.json.decode.ChatSessionLoader

import G5.M_2

import chatapi.ChannelClient
import chatapi.ChannelOperations
import chatapi.ChatClient
import chatapi.CompositeHistoryLoader
import chatapi.HistoryLoader
import chatapi.NoOpChannelClient

import android.content.Context
import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.renratro.titan.R
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.ArchHistoryBackend
import com.renratro.titan.chat.history.ArchHistoryRepository

import connect.ConnectAdapter

import contexts.resolveContext

import history.DualSourceConfig

import io.reactivex.rxjava3.core.h_2

import kotlinx.coroutines.CoroutineScope

import codec.MessageCodec

import options.ConnectOptions

import reporting.ReportingHistoryLoader

import java.util.Date

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.N)
class ConnectClientModule(
    val applicationContext: Context,
    chatBackend: ClientRequest,
    private val chatHistoryBackend: ArchHistoryBackend,
    loggerProvider: ConnectOptions,
    hardcodedMessageDecoder: MessageCodec,
    hardcodedMessageEncoder: MessageCodec,
    private val messages: ChatMessages
) : ChatClient {

    private val scope = CoroutineScope(M_2.c)

    /**
     * This is lazy, so the module passed as this is fully constructed before the loader receives
     * it.
     */
    private val sessionProvider by lazy {
        ChatChannelManager(chatBackend, scope, ChatSessionLoader(this, loggerProvider, null))
    }

    /**
     * Built on first use, and it shares the lazily created sessionProvider.
     */
    private val client by lazy { ChatMessageFactory(scope, sessionProvider, messages) }

    private val hardcodedMessageProvider =
        DualSourceConfig(hardcodedMessageDecoder, hardcodedMessageEncoder, applicationContext)

    override fun identifier() = "connect"
    override fun userId() = h_2.c("customer")

    /**
     * Each call overwrites the topic and creation time on the shared session and client, so the
     * latest call wins.
     */
    override fun channelOperations(topic: ChannelTopic): ChannelOperations {
        sessionProvider.topic = topic
        client.createdAt = Date()
        return ConnectAdapter(client)
    }

    override fun client(): ChannelClient = NoOpChannelClient()

    override fun historyLoader(): HistoryLoader {
        // The disconnect text and the Date are taken fresh on every call.
        val disconnectMsg = applicationContext.resolveContext().getString(R.string.chat_leave_message)
        // ReportingHistoryLoader sits outermost, then the archive repository, then the
        // hardcodedMessageProvider source.
        return CompositeHistoryLoader(
            ReportingHistoryLoader(client),
            CompositeHistoryLoader(
                ArchHistoryRepository(chatHistoryBackend),
                ConnectAdapter(
                    hardcodedMessageProvider,
                    disconnectMsg,
                    Date()
                )
            )
        )
    }
}
