package core

/**
 * The settings the NDS snaps give the network SDK, in WixiSnapSettings' order: the backend's base
 * URL and the partner credentials. They are system properties (`wixi.baseUrl`, `wixi.appId`,
 * `wixi.appSecret`, `wixi.developerId`, `wixi.developerSecret`); an empty base URL takes the
 * environment's backend (or `wixi.endpoint`'s), and without all four credentials the SDK reads
 * them from its wixi_sdk.json asset.
 */
object WixiConfig {
    @JvmStatic val apiKey: String get() = System.getProperty("wixi.baseUrl", "")
    @JvmStatic val appId: String get() = System.getProperty("wixi.appId", "")
    @JvmStatic val clientId: String get() = System.getProperty("wixi.appSecret", "")
    @JvmStatic val clientSecret: String get() = System.getProperty("wixi.developerId", "")
    @JvmStatic val environment: String get() = System.getProperty("wixi.developerSecret", "")
}
