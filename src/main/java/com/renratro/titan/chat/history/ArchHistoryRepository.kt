/*
 * Loads the first page of history, wrapping each record as an ArchChatMessage bound to this
 * repository, and turns any failure into a single HistoryLoaderMessage item.
 */
package com.renratro.titan.chat.history

import app.chat.model.ChatMessage
import app.chat.model.HistoryLoader
import history.HistoryLoaderMessage
import io.reactivex.rxjava3.core.Single

public class ArchHistoryRepository(public val backend: ArchHistoryBackend) : HistoryLoader {
    override fun loadInitialMessages(limit: Int): Single<out List<ChatMessage>> =
        backend.loadHistory(limit, ArchGetHistoryResponse.Key("", ""))
            .map(InitialMessagesMapper(this))
            .onErrorReturnItem(listOf(HistoryLoaderMessage()))
}
