package app.json.decode

import java.net.URI

/**
 * Holds the API key and the URI used to refresh auth tokens.
 */
data class NetworkingEnvironment(val apiKey: String, val refreshTokenUrl: URI)
