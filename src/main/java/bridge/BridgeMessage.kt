package bridge

/**
 * A message that crosses the bridge, in either direction; [describe] is its log text.
 */
interface BridgeMessage {
    fun describe(): String = toString()
}
