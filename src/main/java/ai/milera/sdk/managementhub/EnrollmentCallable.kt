/*
 * Runs one enrollment request and turns its clientId and the current connectivity into an
 * EnrollmentResult.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.wixicore.WixiCore
import ai.milera.sdk.wixicore.WixiNetworkTransport
import java.util.concurrent.Callable

internal class EnrollmentCallable(
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport,
) : Callable<EnrollmentResult> {
    override fun call(): EnrollmentResult {
        val response = apiConsumer.enroll()
        val token = response?.clientId
        // Connectivity outranks the token: with no transport the status is NO_WIFI even when
        // enroll returned a clientId, and that token is still placed in the result.
        val status: WixiCore.WixiEnrollmentStatus =
            if (networkTransport.hasNoTransport())
                WixiCore.WixiEnrollmentStatus.NO_WIFI
            else if (networkTransport.isInternetUnreachable())
                WixiCore.WixiEnrollmentStatus.NO_INTERNET
            else if (token == null)
                WixiCore.WixiEnrollmentStatus.FAILURE
            else WixiCore.WixiEnrollmentStatus.SUCCESS
        val enrollmentResult = EnrollmentResult(token, status)
        return enrollmentResult
    }
}
