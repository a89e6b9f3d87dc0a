/*
 * Starts device enrollment through EnrollmentManager. It keeps two lazily built fields: the
 * SdkComponents created from an Android Context by enroll(context, callback), and the
 * WixiApiConsumer taken from those components. The callback-only enroll overload reuses these
 * fields, so it works only after the Context overload has run once on the same instance. Both
 * overloads end in EnrollmentManager.enroll, called with the consumer and the components'
 * networkTransport.
 */
package ai.milera.sdk.wixicore

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.managementhub.EnrollmentManager
import android.content.Context
import androidx.annotation.Keep
import app.providers.DefaultProviders
import app.providers.SdkComponents

@Keep
class WixiCore{
    /**
     * Null until the first enroll(context, ...) call, then built once and kept for the life of
     * this instance.
     */
    private var providers: SdkComponents? = null
    private var wixiApiConsumer: WixiApiConsumer? = null
    private val version: String = "null"

    private fun internalEnroll(
        wixiProviders: SdkComponents,
        apiConsumer: WixiApiConsumer,
        enrollmentCompleteCallback: EnrollmentCompleteCallbackWithStatus
    ) {
        EnrollmentManager(
            apiConsumer,
            wixiProviders.networkTransport
        ).enroll(4, enrollmentCompleteCallback)
    }

    interface EnrollmentCompleteCallbackWithStatus {
        fun onCliendIdFetchCompletion(clientId: String?)
        fun onEnrollmentStatusChange(enrollmentStatus: WixiEnrollmentStatus)
    }



    interface EnrollmentCompleteCallback {
        fun onCliendIdFetchCompletion(clientId: String?)
        fun onEnrollmentStatusChange(enrollmentStatus: WixiEnrollmentStatus)
    }

    fun enroll(context: Context, enrollmentCompleteCallback: EnrollmentCompleteCallbackWithStatus) {
        // Built only on the first call, so later calls keep the components made from the first
        // Context passed in.
        if (providers == null) {
            var wixiSnapSettings = WixiSnapSettings("", "", "", "", "")
            providers = SdkComponents(
                context,
                DefaultProviders.modules,
                wixiSnapSettings

            )
            }
        if (wixiApiConsumer == null) {
               wixiApiConsumer = providers?.apiConsumer
            }
            // Enrollment starts only when both fields are non-null; otherwise the call returns
            // without invoking the callback.
            if (providers != null && wixiApiConsumer != null) {
                internalEnroll(providers!!, wixiApiConsumer!!, enrollmentCompleteCallback)
            }

    }

    /**
     * Needs providers set by an earlier enroll(context, ...) call; if they are still null, nothing
     * happens and the callback never fires.
     */
    fun enroll(enrollmentCompleteCallback: EnrollmentCompleteCallback) {
        if (providers != null) {
            if (wixiApiConsumer == null) {
                wixiApiConsumer = providers!!.apiConsumer
            }
            if (wixiApiConsumer != null) {
                // Adapts the plain callback to EnrollmentCompleteCallbackWithStatus by forwarding
                // both events unchanged.
                EnrollmentManager(
                    wixiApiConsumer!!,
                    providers!!.networkTransport
                ).enroll(4, object : EnrollmentCompleteCallbackWithStatus {
                    override fun onCliendIdFetchCompletion(clientId: String?) {
                        enrollmentCompleteCallback.onCliendIdFetchCompletion(clientId)
                    }

                    override fun onEnrollmentStatusChange(enrollmentStatus: WixiEnrollmentStatus) {
                        enrollmentCompleteCallback.onEnrollmentStatusChange(enrollmentStatus)
                    }
                })
            }
        }
    }

    enum class WixiEnrollmentStatus {

        SUCCESS,

        FAILURE,

        NO_WIFI,

        NO_INTERNET,

        NOT_INITIALIZED

    }

    /**
     * Returns the private version constant, so every instance reports the same value.
     */
    val sdkVersion: String?
        get() = version
}
