package com.renratro.titan.chat.ui

import app.chat.model.NoOpChannelClient
import app.json.decode.DomainList
import app.json.decode.ModuleRef

/**
 * What ChatActivity reads from the app (TitanApp's startupDeps): the chat client in use (replaced
 * when another service is asked for), the module reference with the chat settings, and the
 * internal domains for links.
 */
class ChatStartupDeps(@JvmField val moduleRef: ModuleRef, @JvmField val urlClassifierModule: DomainList) {
    @JvmField var chatModule: Any? = NoOpChannelClient()

    /** An Application that provides the chat's deps. */
    interface Holder {
        val startupDeps: ChatStartupDeps?
    }
}
