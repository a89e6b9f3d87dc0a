package app.chat.model

import com.renratro.titan.chat.ChannelTopic
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import R.ChatState
import R.EmptyHolderRE

/** A chat service the screen talks to: who the user is, the history and the live channel. */
interface ChatClient {
    fun identifier(): String
    fun userId(): Observable<String>
    fun channelOperations(topic: ChannelTopic): ChannelOperations
    fun client(): ChannelClient
    fun historyLoader(): HistoryLoader
}

/** The client of a service's own channel API, where it has one. */
interface ChannelClient

/** The live side of a chat: its state, its connection status and the list it keeps up to date. */
interface ChannelOperations {
    /** Chatting (SomeValue, with the conversation to send through), Loading (NoneValue) or Error (EmptyHolderRE). */
    fun events(): Observable<ChatState>

    /** Emits true when the chat has ended and the screen should close. */
    fun statusStream(): Observable<Boolean>

    /** The paging state whose messages the channel updates as messages are sent and received. */
    fun attachSource(source: app.http.client.HttpResponseMessage)

    fun initialMode(): Int
}

/** What the screen sends through: send a text, retry or clear a failed message. */
interface Conversation {
    fun send(text: String)
    fun retry(assignment: Assignment)
    fun clear(assignment: Assignment)
}

/** The client for a service this app doesn't chat on, or a user who is not logged in: no history, no channel. */
class NoOpChannelClient : ChatClient, ChannelClient, ChannelOperations, HistoryLoader, Function<Any, Any> {
    override fun identifier() = ""
    override fun userId(): Observable<String> = Observable.just("")
    override fun channelOperations(topic: ChannelTopic): ChannelOperations = this
    override fun client(): ChannelClient = this
    override fun historyLoader(): HistoryLoader = this
    override fun loadInitialMessages(limit: Int): Single<out List<ChatMessage>> = Single.just(emptyList())
    override fun events(): Observable<ChatState> = Observable.just(EmptyHolderRE)
    override fun statusStream(): Observable<Boolean> = Observable.never()
    override fun attachSource(source: app.http.client.HttpResponseMessage) {}
    override fun initialMode() = 0

    /** As a mapper: the paging state's emptiness reaches the view model only as a change. */
    override fun apply(t: Any): Any = t

    companion object {
        @JvmField
        val INSTANCE = NoOpChannelClient()
    }
}

/** Newest messages of [primary], then of [secondary] (each page of messages is oldest first). */
class CompositeHistoryLoader(private val primary: HistoryLoader, private val secondary: HistoryLoader) : HistoryLoader {
    override fun loadInitialMessages(limit: Int): Single<out List<ChatMessage>> =
        Single.zip(secondary.loadInitialMessages(limit), primary.loadInitialMessages(limit)) { older, newer ->
            (older + newer).sortedBy { it.timestamp }
        }
}
