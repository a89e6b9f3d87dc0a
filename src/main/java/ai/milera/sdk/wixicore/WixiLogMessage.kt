/*
 * Immutable log record. With the default empty tag, the console callback prints nothing.
 */
package ai.milera.sdk.wixicore

import androidx.annotation.Keep

@Keep
data class WixiLogMessage(
    val time: String,
    val text: String? = "",
    val level: WixiLogLevel,
    val code: WixiErrorCode,
    val category: WixiCategory,
    val tag: String = ""
)
