package app.chat

import kotlinx.coroutines.CoroutineScope

/** Loads transcript entries and keeps only messages created at or before the manager's createdAt. */
class FilteredTranscriptCoroutine(
    private val owner: ChatMessageFactory,
    private val onResult: Function1<List<ChatMessage>, Unit>,
    private val count: Int,
    private val token: String,
) : suspend (CoroutineScope) -> Unit {

    /** Loads the transcript and emits the filtered results. */
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed fetch becomes an empty list, so onResult still runs and receives no messages
        // instead of an error.
        val items = owner.sessionProvider.ensureActiveSession(GetTranscriptCoroutine(count, token)).getOrNull().orEmpty()
        // Items that toChatMessage maps to null are dropped before the createdAt filter.
        val messages = items
            .mapNotNull(owner::toChatMessage)
            .filter { it.createdAt <= owner.createdAt }

        onResult(messages)
    }
}
