package app.chat.paging

import app.chat.model.Assignment
import io.reactivex.rxjava3.functions.Function

internal class MessageListToLoadedWrapper : Function<List<Assignment>, Any> {

    /**
     * Builds a page whose prepend key is the first message's id.
     */
    override fun apply(messages: List<Assignment>): Any {
        return ChatPagingSource.toPage(messages)
    }

}
