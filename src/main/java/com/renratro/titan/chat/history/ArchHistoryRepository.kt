package com.renratro.titan.chat.history

import chat.ChatMessage
import chat.HistoryLoader
import com.google.android.gms.internal.measurement.h2_2
import history.HistoryLoaderMessage
import io.reactivex.rxjava3.core.q
import rx.ListFlowable
import rx.MappedFlowable

public class ArchHistoryRepository(public val backend: ArchHistoryBackend) : HistoryLoader {
    /**
     * There is no message yet to page back from, so the key carries empty fields. Later pages use
     * a message key through loadMessagesBefore.
     */
    override fun loadInitialMessages(limit: Int): q<out List<ChatMessage>> =
        ListFlowable(
            MappedFlowable(
                backend.loadHistory(limit, ArchGetHistoryResponse.Key("", "")),
                InitialMessagesMapper(this),
                1
            ),
            h2_2.p(HistoryLoaderMessage()),
            2
        )
}
