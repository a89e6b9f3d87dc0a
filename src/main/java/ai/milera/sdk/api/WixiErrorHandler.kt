/*
 * Callback that reportError invokes with the mapped code, category and description.
 */
package ai.milera.sdk.api

import ai.milera.sdk.wixicore.WixiCategory
import ai.milera.sdk.wixicore.WixiErrorCode

interface WixiErrorHandler {
    fun onError(error: WixiErrorCode, category: WixiCategory, message: String)
}
