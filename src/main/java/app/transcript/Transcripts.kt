package app.transcript

import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.Message
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.amazonaws.services.connectparticipant.model.ScanDirection
import com.amazonaws.services.connectparticipant.model.SortKey

/** A page of [limit] items before [token] (newest first from the service), oldest first. */
suspend fun fetchTranscript(session: ChatSession, limit: Int, token: String): Result<List<TranscriptItem>> =
    session.getTranscript(ScanDirection.BACKWARD, SortKey.DESCENDING, limit, token.ifEmpty { null }, null)
        .map { it.transcript.reversed() }
