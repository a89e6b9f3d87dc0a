/*
 * Holds the devices and tips from one poll, as DevicePollCallable returns them.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.wixicore.WixiDevice
import ai.milera.sdk.wixicore.WixiTip

import androidx.annotation.Keep

@Keep
data class DevicePollResult(val devices: List<WixiDevice>, val tips: List<WixiTip>)
