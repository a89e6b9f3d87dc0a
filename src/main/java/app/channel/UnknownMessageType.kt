/*
 * A ChannelException, built with 0, that carries a type string the channel did not recognise.
 * Equality and hash depend only on that type.
 */
package app.channel

class UnknownMessageType(type: String) : ChannelException(0)
{
    @JvmField
    val type: String = type

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is UnknownMessageType) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "UnknownMessageType(type=$type)"
    }
}
