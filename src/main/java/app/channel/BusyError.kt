package app.channel

/**
 * The error sent to the page when a resource is held by another operation.
 */
data class BusyError(
    val type: ErrorKind,
    val message: String,
    val resource: String,
    val owner: String
) : BridgeError()
