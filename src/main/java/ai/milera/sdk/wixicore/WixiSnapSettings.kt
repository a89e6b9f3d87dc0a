/*
 * A value holder for the base URL and the app and developer id/secret pairs.
 */
package ai.milera.sdk.wixicore

data class WixiSnapSettings(val baseURL:  String, val appId: String, val appSecret: String,
                            val developerId: String, val developerSecret: String)
