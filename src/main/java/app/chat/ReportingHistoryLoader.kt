package app.chat

import app.chat.model.HistoryLoader
import io.reactivex.rxjava3.core.Single

/** The newest messages of the live session's transcript, up to the factory's createdAt. */
class ReportingHistoryLoader(private val client: ChatMessageFactory) : HistoryLoader {
    override fun loadInitialMessages(limit: Int): Single<out List<app.chat.model.ChatMessage>> =
        client.scope.single {
            var page: List<ChatMessage> = emptyList()
            FilteredTranscriptCoroutine(client, { page = it }, limit, "").invoke(this)
            page
        }
}
