package app.chatservice

/** The chat service over its backend [client]. */
class ChatService(val client: Any?)
