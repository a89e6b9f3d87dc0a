package chat

import app.json.decode.MessageTracker

/**
 * The ids of the chat messages the user has already seen: the chat screen's tracker.
 */
typealias ChatUnifiedSeenMessageTracker = MessageTracker
