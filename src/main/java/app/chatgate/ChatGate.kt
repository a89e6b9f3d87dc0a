package app.chatgate

/** Whether chat may open now. */
fun interface ChatGate {
    fun isOpen(): Boolean
}
