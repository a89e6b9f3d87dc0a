/*
 * Internal progress update for a health check. The status must always be given, while the health
 * item and the tips default to null.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiTip

import androidx.annotation.Keep

@Keep
internal data class HealthOnProgressDetails(
        val status: WixiHealthCheck.WixiHealthCheckStatus,
        val wixiHealthItem: WixiHealthItem? = null,
        val wixiTipsList: List<WixiTip>? = null
)
