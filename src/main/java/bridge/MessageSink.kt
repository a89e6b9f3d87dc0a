package bridge

/**
 * Receives what the native side sends to the page (a [BridgeResponse]).
 */
interface MessageSink {
    fun send(o: Any)
}
