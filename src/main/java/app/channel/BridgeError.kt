package app.channel

/**
 * The error sent to the page in an "error" reply; serialized by its [ErrorKind] label.
 */
abstract class BridgeError : Message2
