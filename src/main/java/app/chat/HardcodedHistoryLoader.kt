package app.chat

import app.chat.model.ChatMessage
import app.chat.model.HistoryLoader
import app.retry.Success
import history.DualSourceConfig
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Date

/**
 * The message the page fixed for the chat (kept in initialMessage.json, written through
 * serializer 5), read back through the provider's decoder (15). Logger2 kind 10's role; [leaveText]
 * and [date] are kept as that kind keeps them.
 */
class HardcodedHistoryLoader(
    private val provider: DualSourceConfig,
    private val leaveText: String,
    private val date: Date?
) : HistoryLoader {
    override fun loadInitialMessages(limit: Int): Single<out List<ChatMessage>> = Single.fromCallable {
        val file = File(provider.context.filesDir, "initialMessage.json")
        val decoded = if (file.exists()) provider.primary.invoke(file.readText()) else null
        listOfNotNull((decoded as? Success)?.value as? ChatMessage)
    }
}
