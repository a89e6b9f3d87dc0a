/*
 * Wraps an exception as a request error whose code is always null.
 */
package app.provision

import app.util2.LogFlows

data class FrontendError(val error: Exception) : RequestError() {
    override val message: String? = LogFlows.describe(error)

    override val code: String? get() = null
}
