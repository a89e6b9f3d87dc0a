/*
 * Wires a chat client and its helpers into a ChatModule, building the whole object graph once at
 * construction from the backend, the logger provider and the message converters. Fields initialize
 * in declaration order, so the shared chatClientLogger exists before the factories and the client
 * that take it. The module exposes the client, a user id stream from its session, per-topic
 * channel operations and a layered history loader.
 */
package com.renratro.titan.di

import chat.ChannelOperations
import chat.ChatModule
import chat.HistoryLoader
import chat.MergedHistoryLoader
import chatclient.ChannelOperationsImpl
import chatclient.ChatBackend
import chatclient.ChatClient
import chatclient.ChatClientLogger
import chatclient.ChatCredentials
import chatclient.ClientHistoryLoader
import chatclient.InnerFactory
import chatclient.LoggerFactory
import chatclient.RxChatClient
import android.content.Context
import androidx.annotation.Keep
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.HistoryBackend
import com.renratro.titan.chat.history.HistoryBackendLoader
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import converter.MessageConverter
import resources.StringResources
import logging.LoggerProvider
import historyloader.HardcodedHistoryLoader
import messageprovider.HardcodedMessageProvider

@Keep
public class TwilioClientModule(
    private val applicationContext: Context,
    chatBackend: ChatBackend,
    private val historyBackend: HistoryBackend,
    loggerProvider: LoggerProvider,
    hardcodedMessageDecoder: MessageConverter,
    hardcodedMessageEncoder: MessageConverter
) : ChatModule {
    private val chatClientLogger = ChatClientLogger(loggerProvider)
    /**
     * This factory gets its own ChatCredentials, separate from archCredentials, although both wrap
     * the same chatBackend.
     */
    private val innerFactory = InnerFactory(applicationContext, ChatCredentials(chatBackend), chatClientLogger)
    private val loggerFactory = LoggerFactory(innerFactory, chatClientLogger)
    private val archCredentials = ChatCredentials(chatBackend)
    private val rxClient = RxChatClient(loggerFactory)
    private val client: ChatClient = ChatClient(rxClient, archCredentials)
    private val hardcodedMessageProvider = HardcodedMessageProvider(hardcodedMessageDecoder, hardcodedMessageEncoder, applicationContext)

    override fun identifier(): String = "twilio"

    /**
     * Each session emission is mapped to its user and then to that user's id.
     */
    override fun userId(): Observable<String> =
        client.rxClient.session.map { it.user }.map { it.id }

    override fun channelOperations(topic: ChannelTopic): ChannelOperations =
        ChannelOperationsImpl(client, topic, chatClientLogger)

    private fun hardcodedHistoryLoader(): HistoryLoader {
        // Text looked up through StringResources from the application context by a fixed id.
        val lastAgentChatId = StringResources.getString(applicationContext, 2131689543)
        // Uses the current time, so each call to historyLoader gets a new date.
        val lastAgentChatDate = Date()
        return HardcodedHistoryLoader(hardcodedMessageProvider, lastAgentChatId, lastAgentChatDate)
    }

    /**
     * Builds a fresh nested loader on every call. Client history is merged with the merge of
     * backend history and hardcoded history.
     */
    override fun historyLoader(): HistoryLoader =
        MergedHistoryLoader(ClientHistoryLoader(client), MergedHistoryLoader(HistoryBackendLoader(historyBackend),
                hardcodedHistoryLoader()))

    override fun client(): ChatClient = client

    companion object {
        /**
         * Same value that identifier() returns.
         */
        const val MODULE_IDENTIFIER: String = "twilio"
    }
}
