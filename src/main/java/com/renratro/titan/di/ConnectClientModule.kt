/*
 * Supplies a chat client named connect, whose channel operations and history are built from the
 * injected backends. A main-thread coroutine scope is shared by a lazily created channel manager
 * and by a message factory built on that manager, so each is made once, on first use.
 * channelOperations sets the topic and creation time on those shared objects before wrapping the
 * factory in an adapter. historyLoader chains a reporting loader ahead of a stored-history
 * repository and a hardcoded loader that carries the leave message.
 */
package com.renratro.titan.di

import app.chat.ChatChannelManager
import app.chat.ChatMessageFactory
import app.chat.ClientRequest

import app.json.decode.MessageTracker
import app.json.decode.ChatSessionLoader

import kotlinx.coroutines.Dispatchers

import app.chat.model.ChannelClient
import app.chat.model.ChannelOperations
import app.chat.model.ChatClient
import app.chat.model.CompositeHistoryLoader
import app.chat.model.HistoryLoader
import app.chat.model.NoOpChannelClient

import android.content.Context
import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.renratro.titan.R
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.ArchHistoryBackend
import com.renratro.titan.chat.history.ArchHistoryRepository

import app.chat.ConnectAdapter
import app.chat.HardcodedHistoryLoader

import history.DualSourceConfig

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.CoroutineScope

import app.logging.ConnectOptions

import app.chat.ReportingHistoryLoader

import java.util.Date

@Keep
@RequiresApi(api = Build.VERSION_CODES.N)
class ConnectClientModule(
    val applicationContext: Context,
    chatBackend: ClientRequest,
    private val chatHistoryBackend: ArchHistoryBackend,
    private val messages: MessageTracker,
    loggerProvider: ConnectOptions,
    hardcodedMessageDecoder: (String) -> Any?,
    hardcodedMessageEncoder: (Any?) -> Any?
) : ChatClient {

    /**
     * Shared by the manager and the factory; jobs started in it run on the main-thread dispatcher.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    private val sessionProvider by lazy {
        ChatChannelManager(chatBackend, scope, ChatSessionLoader(this, loggerProvider))
    }

    private val client by lazy { ChatMessageFactory(scope, sessionProvider, messages) }

    private val hardcodedMessageProvider =
        DualSourceConfig(hardcodedMessageDecoder, hardcodedMessageEncoder, applicationContext)

    override fun identifier() = "connect"
    override fun userId() = Observable.just("customer")

    override fun channelOperations(topic: ChannelTopic): ChannelOperations {
        // Each call replaces the topic and creation time on the single shared manager and factory
        // rather than building new ones.
        sessionProvider.topic = topic
        client.createdAt = Date()
        return ConnectAdapter(client)
    }

    override fun client(): ChannelClient = NoOpChannelClient()

    override fun historyLoader(): HistoryLoader {
        val disconnectMsg = applicationContext.getString(R.string.chat_leave_message)
        return CompositeHistoryLoader(
            ReportingHistoryLoader(client),
            CompositeHistoryLoader(
                ArchHistoryRepository(chatHistoryBackend),
                HardcodedHistoryLoader(
                    hardcodedMessageProvider,
                    disconnectMsg,
                    Date()
                )
            )
        )
    }
}
