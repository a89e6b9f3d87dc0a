package app.json.decode

import java.util.Collections

/** Ids of the chat messages the user has seen on the chat screen (push leaves them out). */
class MessageTracker {
    val seenMessageIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
}
