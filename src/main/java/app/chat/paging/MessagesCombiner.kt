/*
 * Serves two Rx roles. As a BiFunction it assigns every loaded chat message to a user id. As a
 * Function it wraps the resulting list in LoadedMessages.
 */
package app.chat.paging

import android.util.Log
import app.chat.model.Assignment
import app.chat.model.ChatMessage
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class MessagesCombiner : BiFunction<List<ChatMessage>, String, List<Assignment>>, Function<List<Assignment>, LoadedMessages> {

    /**
     * Keeps input order and sizes the output to match; an empty input logs 0 and returns an empty
     * list.
     */
    override fun apply(msgs: List<ChatMessage>, userId: String): List<Assignment> {
        Log.d("TITAN_CHAT", "loaded " + msgs.size + " messages")
        val assigned = ArrayList<Assignment>(msgs.size)
        val iterator = msgs.iterator()
        while (iterator.hasNext()) {
            assigned.add(iterator.next().assign(userId))
        }
        return assigned
    }

    override fun apply(list: List<Assignment>): LoadedMessages {
        return LoadedMessages(list)
    }

    companion object {
        /**
         * COMBINER and WRAPPER are two separate instances with identical behaviour.
         */
        val COMBINER: MessagesCombiner = MessagesCombiner()
        val WRAPPER: MessagesCombiner = MessagesCombiner()
    }

}
