package ai.milera.sdk.wixicore

import androidx.annotation.Keep

/**
 * Credentials used to log in to a router.
 */
@Keep
data class WixiRouterCredentials(val username: String, val password: String)
