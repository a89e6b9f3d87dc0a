package app.json.decode

import java.net.URI

/**
 * Holds the API key and the URI used to refresh auth tokens.
 */
data class NetworkingEnvironment(val apiKey: String, val refreshTokenUrl: URI) {
    companion object {
        /**
         * The app backend's environment. Its values are settings (the backend is not part of
         * this build): the system properties `networking.apiKey` and `networking.refreshTokenUrl`.
         */
        @JvmStatic
        val defaultServices: NetworkingEnvironment
            get() = NetworkingEnvironment(
                System.getProperty("networking.apiKey", ""),
                URI(System.getProperty("networking.refreshTokenUrl", ""))
            )
    }
}
