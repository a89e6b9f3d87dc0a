/*
 * Stateless step that reduces a parsed history response to its Items, passed through toSafeList.
 */
package com.renratro.titan.chat.history

import collections.toSafeList
import io.reactivex.rxjava3.functions.Function

public object HistoryItemsExtractor :
    Function<ArchGetHistoryResponse, List<ArchGetHistoryResponse.Message>> {
    override fun apply(t: ArchGetHistoryResponse): List<ArchGetHistoryResponse.Message> =
        t.Items.toSafeList()
}
