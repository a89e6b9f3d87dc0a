/*
 * Runs EnrollmentCallable, turns any exception into a FAILURE result with a null token, logs the
 * outcome, and posts an EnrollmentTask2 to the handler before returning the result. It also
 * implements the enrollment status callback by passing both methods on to the optional callback.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiCore
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.os.Handler

internal class EnrollmentTask(
    apiConsumer: WixiApiConsumer,
    handler: Handler,
    networkTransport: WixiNetworkTransport,
    val callback: WixiCore.EnrollmentCompleteCallbackWithStatus?,
) : ApiConsumerCallable(apiConsumer, handler), WixiCore.EnrollmentCompleteCallbackWithStatus {
    val enrollmentCallable: EnrollmentCallable

    init {
        enrollmentCallable = EnrollmentCallable(apiConsumer, networkTransport)
    }

    override fun call(): EnrollmentResult {
        var enrollmentResult: EnrollmentResult
        try {
            enrollmentResult = enrollmentCallable.call()
        } catch (e: InterruptedException) {
            SdkLogs.s("Enrollment", "was interrupted")
            SdkLogs.e("Enrollment", "was interrupted", e)
            // Both catch branches build the same FAILURE result, so enrollment errors are not
            // rethrown to the caller.
            enrollmentResult = EnrollmentResult(null, WixiCore.WixiEnrollmentStatus.FAILURE)
        } catch (e: Exception) {
            SdkLogs.s("Enrollment", "encountered exception")
            SdkLogs.e("Enrollment", "encountered exception", e)
            enrollmentResult = EnrollmentResult(null, WixiCore.WixiEnrollmentStatus.FAILURE)
        }
        // Only FAILURE takes the failure log line; NO_WIFI and NO_INTERNET are logged as completed
        // successfully.
        if (enrollmentResult.enrollmentStatus == WixiCore.WixiEnrollmentStatus.FAILURE) {
            SdkLogs.s("Enrollment", "completed with failure")
        } else {
            SdkLogs.s("Enrollment", "completed successfully")
        }
        handler.post(EnrollmentTask2(1, this, enrollmentResult))
        return enrollmentResult
    }

    override fun onCliendIdFetchCompletion(token: String?) {
        // Does nothing when callback is null.
        callback?.onCliendIdFetchCompletion(token)
    }

    override fun onEnrollmentStatusChange(enrollmentStatus: WixiCore.WixiEnrollmentStatus) {
        callback?.onEnrollmentStatusChange(enrollmentStatus)
    }
}
