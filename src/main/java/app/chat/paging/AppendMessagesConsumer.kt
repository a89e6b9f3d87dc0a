package app.chat.paging

import app.chat.model.Assignment
import app.http.client.HttpResponseMessage
import io.reactivex.rxjava3.functions.Consumer

internal class AppendMessagesConsumer(val state: HttpResponseMessage) : Consumer<List<Assignment>> {

    override fun accept(t: List<Assignment>) {
        val loaded = t
        val holder = state
        val messagesState = holder.messagesState as MessagesState
        // The batch is older than the held messages, so it goes before them; isEmpty is recomputed
        // from the combined list.
        holder.messagesState = MessagesState(loaded.plus(messagesState.messages))
    }

}
