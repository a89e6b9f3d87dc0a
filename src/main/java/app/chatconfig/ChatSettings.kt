package app.chatconfig

/** The chat's settings: its [capabilities] and the client the chat service talks through. */
class ChatSettings(val capabilities: Any?, private val clientFactory: () -> Any?) {
    fun client(): Any? = clientFactory()
}
