/*
 * Immutable value that pairs an error code and category with its message.
 */
package ai.milera.sdk.api

import ai.milera.sdk.wixicore.WixiCategory
import ai.milera.sdk.wixicore.WixiErrorCode
import androidx.annotation.Keep

@Keep
data class WixiError(
    val code: WixiErrorCode,
    val category: WixiCategory,
    val message: String
)
