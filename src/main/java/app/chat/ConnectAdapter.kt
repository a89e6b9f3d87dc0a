package app.chat

import android.util.Log
import app.chat.model.Assignment
import app.chat.model.ChannelOperations
import R.ChatState
import R.EmptyHolderRE
import R.NoneValue
import R.SomeValue
import app.chat.model.Conversation
import app.chat.model.FailedMessage
import app.chat.model.PendingMessage
import app.chat.model.SentMessage
import app.chat.paging.RemoveMessageAction
import app.chat.paging.UpdateMessageAction
import app.http.client.HttpResponseMessage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.launch

/**
 * The Connect channel as the chat screen uses it: opening the channel (the open one, else one for
 * the topic), messages received into the held list, and the conversation that sends, retries and
 * clears.
 */
class ConnectAdapter(private val client: ChatMessageFactory) : ChannelOperations, Conversation {
    private var source: HttpResponseMessage? = null
    private val ended = BehaviorSubject.createDefault(false)

    override fun attachSource(source: HttpResponseMessage) { this.source = source }

    override fun initialMode() = 0

    override fun statusStream(): Observable<Boolean> = ended

    override fun events(): Observable<ChatState> = Observable.create<ChatState> { emitter ->
        emitter.onNext(NoneValue.INSTANCE)
        val job = client.scope.launch {
            AttachSessionCallbacks(client) { ended.onNext(true) }.attach()
            val opened = client.sessionProvider.retryOnFailure { session ->
                session.onMessageReceived = { item -> client.toChatMessage(item)?.let { received(it) } }
                Result.success(session)
            }
            opened.onSuccess { emitter.onNext(SomeValue(this@ConnectAdapter)) }
                .onFailure { Log.d("TITAN_CHAT", "channel failed: $it"); emitter.onNext(EmptyHolderRE) }
        }
        emitter.setCancellable { job.cancel() }
    }

    private fun received(message: ChatMessage) {
        source?.emit(UpdateMessageAction(message.id, message.assign("customer")))
    }

    override fun send(text: String) {
        val pending = PendingMessage(LocalMessage(text))
        source?.emit(UpdateMessageAction(pending.id, pending))
        deliver(pending)
    }

    private fun deliver(pending: Assignment) {
        client.scope.launch {
            val sent = client.sessionProvider.retryOnFailure(SendPlainTextCoroutine(pending.message.text))
            val next = if (sent.isSuccess) SentMessage(pending.message) else FailedMessage(pending.message)
            source?.emit(UpdateMessageAction(pending.id, next))
        }
    }

    override fun retry(assignment: Assignment) {
        if (assignment !is FailedMessage) return
        val pending = PendingMessage(assignment.message)
        source?.emit(UpdateMessageAction(pending.id, pending))
        deliver(pending)
    }

    override fun clear(assignment: Assignment) {
        source?.emit(RemoveMessageAction(assignment))
    }
}
