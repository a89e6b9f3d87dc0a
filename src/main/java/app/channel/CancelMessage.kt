package app.channel

import bridge.BridgeMessage

/**
 * A validated "cancel" from the page for the operation [anIdentifier].
 */
data class CancelMessage(val aType: String, val anIdentifier: String) : NamedOption(anIdentifier), BridgeMessage {
    override fun describe(): String = name
}
