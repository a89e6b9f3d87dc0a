package app.chat.paging

import app.chat.model.ChatMessage
import app.chat.model.HistoryLoader
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID

/**
 * A history loader with the user it places messages for (the role of Logger2 kind 9, which stays
 * out of the build with Logger2): each loaded page is assigned to the user and wrapped.
 */
class HistorySource(@JvmField val primary: HistoryLoader, private val userId: Observable<String>) {
    /** Fixed for the life of the instance. */
    val sessionId: String = UUID.randomUUID().toString()

    fun wrapObservable(source: Single<out List<ChatMessage>>): Single<LoadedMessages> =
        source.zipWith(userId.firstOrError()) { messages, user -> MessagesCombiner.COMBINER.apply(messages, user) }
            .map(MessagesCombiner.WRAPPER::apply)
}
