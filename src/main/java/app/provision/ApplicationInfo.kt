/*
 * Holds an advertiser id, an optional token and a version that defaults to "7.1".
 */
package app.provision

data class ApplicationInfo(val advertiserId: String, val token: String? = null, val version: String = "7.1")
