package app.channel

import com.google.firebase.messaging.RemoteMessage

/**
 * Navigator's push helper: whether a push comes from the chat.
 */
fun Navigator.Companion.isChatSource(message: RemoteMessage): Boolean {
    // Matches only the exact, case-sensitive value "CHAT"; a missing key gives false.
    return message.data.containsKey("source") && message.data["source"] == "CHAT"
}
