/*
 * Rx mapping function that unwraps a LoadedMessages batch into its message list for the paging
 * source's refresh chain.
 */
package app.chat.paging

import app.chat.model.Assignment
import io.reactivex.rxjava3.functions.Function

internal class LoadedMessagesUnwrapper : Function<LoadedMessages, List<Assignment>> {

    override fun apply(loaded: LoadedMessages): List<Assignment> {
        if (loaded is LoadedMessages) {
            return loaded.messages
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

}
