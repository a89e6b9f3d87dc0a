/*
 * Keeps only the loaded messages not already in the holder's list, in their original order.
 */
package app.chat.paging

import app.chat.model.Assignment
import app.http.client.HttpResponseMessage
import io.reactivex.rxjava3.functions.Function
import java.util.ArrayList

internal class UnremovedMessagesFilter(val state: HttpResponseMessage) : Function<List<Assignment>, List<Assignment>> {

    override fun apply(messages: List<Assignment>): List<Assignment> {
        val iterable: Iterable<Assignment> = messages
        val list = ArrayList<Assignment>()
        for (message in iterable) {
            // The state is re-read for each message and contains uses equals. With an empty held
            // list every message passes.
            if (!((state.messagesState as MessagesState).messages.contains(message))) {
                list.add(message)
            }
        }
        return list
    }

}
