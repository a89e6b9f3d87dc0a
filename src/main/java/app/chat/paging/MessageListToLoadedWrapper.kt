/*
 * Turns a refreshed batch into a page through ChatPagingSource.toPage, so the batch's first id
 * becomes the prevKey.
 */
package app.chat.paging

import androidx.paging.PagingSource

import app.chat.model.Assignment
import io.reactivex.rxjava3.functions.Function

internal class MessageListToLoadedWrapper : Function<List<Assignment>, PagingSource.LoadResult<String, Assignment>> {

    override fun apply(messages: List<Assignment>): PagingSource.LoadResult<String, Assignment> {
        return ChatPagingSource.toPage(messages)
    }

}
