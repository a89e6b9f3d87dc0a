package bridge

/**
 * A command made from a message of the page: [name] is its type, [source] the message.
 */
interface UriGenerator {
    val source: BridgeMessage
    val name: String
}
