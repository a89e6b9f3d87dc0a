/*
 * Pairs an address string with its IpAddressType; @Keep protects it from shrinking.
 */
package ai.milera.sdk.module

import androidx.annotation.Keep
import network.IpAddressType

@Keep
data class IpAddress(
    val address: String,
    val type: IpAddressType
)
