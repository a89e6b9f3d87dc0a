// Stands in for the Amazon Connect chat SDK's model classes (com.amazon.connect.chat.sdk.model, not
// served): the members the app calls.
package com.amazon.connect.chat.sdk.model

import com.amazonaws.regions.Regions

class GlobalConfig {
    var region: Regions = Regions.US_WEST_2
    var features: Features = Features()
}

class Features {
    var messageReceipts: MessageReceipts = MessageReceipts.defaultReceipts()
}

/** Whether read and delivered receipts are sent, and how long a read receipt waits (ms). */
class MessageReceipts(val shouldSendMessageReceipts: Boolean, val throttleTime: Double) {
    companion object {
        fun defaultReceipts() = MessageReceipts(true, 5000.0)
    }
}

/** The participant connection the app backend hands out for a contact. */
data class ChatDetails(val contactId: String?, val participantToken: String)

enum class ContentType(val type: String) {
    PLAIN_TEXT("text/plain"),
    MESSAGE_DELIVERED("application/vnd.amazonaws.connect.event.message.delivered"),
    MESSAGE_READ("application/vnd.amazonaws.connect.event.message.read");

    companion object {
        fun fromType(type: String) = values().firstOrNull { it.type == type }
    }
}

enum class MessageReceiptType(val contentType: ContentType) {
    MESSAGE_DELIVERED(ContentType.MESSAGE_DELIVERED),
    MESSAGE_READ(ContentType.MESSAGE_READ)
}

enum class MessageStatus { Sending, Sent, Delivered, Read, Failed }

/** One transcript entry; only messages are kept by this stand-in. */
open class TranscriptItem(val id: String, val timeStamp: String, val contentType: String)

class Message(
    id: String,
    timeStamp: String,
    contentType: String,
    /** CUSTOMER for what this participant sent, AGENT or SYSTEM for the other side. */
    val participant: String,
    val text: String,
    var status: MessageStatus? = null
) : TranscriptItem(id, timeStamp, contentType)

class TranscriptResponse(val transcript: List<TranscriptItem>, val nextToken: String?)
