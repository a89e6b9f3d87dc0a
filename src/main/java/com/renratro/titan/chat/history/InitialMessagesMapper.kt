/*
 * Wraps every record of the first page as an ArchChatMessage sharing the repository, keeping
 * server order; each wrapper gets its own id.
 */
package com.renratro.titan.chat.history

import app.chat.model.ChatMessage
import io.reactivex.rxjava3.functions.Function

public class InitialMessagesMapper(
    private val repository: ArchHistoryRepository,
) : Function<List<ArchGetHistoryResponse.Message>, List<ChatMessage>> {
    override fun apply(messages: List<ArchGetHistoryResponse.Message>): List<ChatMessage> =
        messages.map { message -> ArchChatMessage(repository, message) }
}
