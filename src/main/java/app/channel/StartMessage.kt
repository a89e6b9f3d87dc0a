/*
 * A bridge message that holds a type string, an identifier and a StartPayload. The identifier is
 * also passed up to NamedOption. Equality and hashing use all three fields, so equal messages
 * always hash alike.
 */
package app.channel

import bridge.BridgeMessage

class StartMessage(
    val aType: String,
    val anIdentifier: String,
    val payload: StartPayload
) : NamedOption(anIdentifier), BridgeMessage
{
    override fun describe(): String {
        // The name comes from NamedOption, followed by the payload's uri and parameters, separated
        // by spaces.
        return "$name ${payload.uri} ${payload.parameters}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartMessage) return false

        if (aType != other.aType) return false
        if (anIdentifier != other.anIdentifier) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are combined in the same order that equals compares them, using the usual
        // multiply-by-31 hash.
        var result = aType.hashCode()
        result = 31 * result + anIdentifier.hashCode()
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun toString(): String {
        return "StartMessage(aType=$aType, anIdentifier=$anIdentifier, payload=$payload)"
    }

}
