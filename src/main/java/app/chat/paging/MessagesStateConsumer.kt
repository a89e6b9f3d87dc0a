/*
 * On refresh, replaces the holder's MessagesState with the loaded list, discarding whatever was
 * held.
 */
package app.chat.paging

import app.chat.model.Assignment
import app.http.client.HttpResponseMessage
import io.reactivex.rxjava3.functions.Consumer

internal class MessagesStateConsumer(val state: HttpResponseMessage) : Consumer<List<Assignment>> {

    override fun accept(t: List<Assignment>) {
        val loaded = t
        val holder = state
        // The cast throws if the holder's value isn't a MessagesState.
        val messagesState = holder.messagesState as MessagesState
        holder.messagesState = MessagesState(loaded)
    }

}
