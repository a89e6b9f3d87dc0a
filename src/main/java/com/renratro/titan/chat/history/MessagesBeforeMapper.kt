/*
 * Same wrapping as for the first page, applied to older pages: each record becomes an
 * ArchChatMessage tied to the shared repository, order unchanged.
 */
package com.renratro.titan.chat.history

import app.chat.model.ChatMessage
import io.reactivex.rxjava3.functions.Function

public class MessagesBeforeMapper(private val repository: ArchHistoryRepository) :
    Function<List<ArchGetHistoryResponse.Message>, List<ChatMessage>> {
    override fun apply(messages: List<ArchGetHistoryResponse.Message>): List<ChatMessage> =
        messages.map { message -> ArchChatMessage(repository, message) }
}
