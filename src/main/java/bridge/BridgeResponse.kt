/*
 * Holds one outgoing reply: action name, operation name and payload.
 */
package bridge

data class BridgeResponse(
    val type: String,
    val identifier: String,
    val payload: String
)
