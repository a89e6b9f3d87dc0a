package app.diagnostics

// The library kind of ErrorHandler (Google Analytics' setUserId, as the measurement SDK runs it
// internally), kept out of the build, where the Firebase Analytics stand-in serves.

import app.analytics2.AnalyticsManager
import com.google.android.gms.internal.measurement.Z_2
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One-argument callbacks; [caseId] selects what is done with [target] and the argument.
 */
internal class ErrorHandlerLibrary(private val target: Any, private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseId) {
        8 -> {
            val userId = p1 as String
            val measurement = ((target as AnalyticsManager).analytics as FirebaseAnalytics).a
            measurement.c(Z_2(measurement, userId, 1))
            Unit
        }
        else -> throw IllegalArgumentException()
    }
}
