package transcript

import com.amazon.connect.chat.sdk.model.Message
import com.amazon.connect.chat.sdk.model.TranscriptItem

/** The item as a message, or null for events and receipts. */
fun TranscriptItem.toMessage(): Message? = this as? Message
