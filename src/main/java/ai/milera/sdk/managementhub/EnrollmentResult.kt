/*
 * Pairs an enrollment status, which is required, with a client id that may be null.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.wixicore.WixiCore

import androidx.annotation.Keep

@Keep
data class EnrollmentResult(
        val clientId: String?,
        val enrollmentStatus: WixiCore.WixiEnrollmentStatus
)
