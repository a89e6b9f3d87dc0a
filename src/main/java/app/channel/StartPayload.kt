package app.channel

import java.net.URI

/**
 * What a "start" asks for: the route URI and its JSON parameters.
 */
data class StartPayload(val parameters: String, val uri: URI)
