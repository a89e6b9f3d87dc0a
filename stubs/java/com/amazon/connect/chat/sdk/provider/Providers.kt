// Stands in for the Amazon Connect chat SDK's providers (com.amazon.connect.chat.sdk.provider, not
// served): the members the app calls.
package com.amazon.connect.chat.sdk.provider

import android.content.Context
import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.ParticipantChatSession
import com.amazon.connect.chat.sdk.model.ChatDetails

interface ConnectionDetailsProvider {
    val chatDetails: ChatDetails?
}

class ConnectionDetailsProviderImpl : ConnectionDetailsProvider {
    @Volatile override var chatDetails: ChatDetails? = null
}

object ChatSessionProvider {
    private var session: ChatSession? = null

    /** One session per process, as the SDK keeps it. */
    @Synchronized
    fun getChatSession(context: Context): ChatSession =
        session ?: ParticipantChatSession().also { session = it }
}
