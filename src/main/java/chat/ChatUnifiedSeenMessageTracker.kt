package chat

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The ids of the chat messages the user has already seen, from any chat screen.
 */
class ChatUnifiedSeenMessageTracker {
    val seenMessageIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())
}
