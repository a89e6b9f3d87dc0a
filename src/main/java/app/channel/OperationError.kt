package app.channel

/**
 * The error sent to the page when an operation fails.
 */
data class OperationError(
    val type: ErrorKind,
    val message: String,
    val code: String?
) : BridgeError()
