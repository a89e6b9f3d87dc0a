package app.chat

import app.transcript.fetchTranscript
import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.TranscriptItem

/** Fetches a transcript page from the loaded channel. */
class GetTranscriptCoroutine(
    private val limit: Int,
    private val token: String,
) : suspend (ChatSession) -> Result<List<TranscriptItem>> {

    /** Returns the requested transcript page. */
    override suspend fun invoke(transcript: ChatSession): Result<List<TranscriptItem>> {
        // Passes the page size and paging token through unchanged; failures stay inside the
        // Result.
        return fetchTranscript(transcript, limit, token)
    }
}
