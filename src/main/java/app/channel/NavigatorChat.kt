package app.channel

/**
 * Navigator's push helper; it waits for messaging.IncomingMessage, the push message.
 */
fun Navigator.Companion.isChatSource(message: messaging.IncomingMessage): Boolean {
    // Matches only the exact, case-sensitive value "CHAT"; a missing key gives false.
    return message.data.containsKey("source") && message.data["source"] == "CHAT"
}
