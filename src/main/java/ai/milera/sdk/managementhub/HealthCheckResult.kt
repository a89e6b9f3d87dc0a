/*
 * Mutable holder for a health check outcome: the venue id and its status, the health item, the
 * tips and the check status. Each field is null until it is set.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.wixicore.VenueIdStatus
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiTip
import ai.milera.sdk.wixicore.WixiVenueId

import androidx.annotation.Keep

@Keep
data class HealthCheckResult(
        var venueId: WixiVenueId? = null,
        var venueIdStatus: VenueIdStatus? = null,
        var healthItem: WixiHealthItem? = null,
        var tipsList: List<WixiTip>? = null,
        var healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus? = null
)
