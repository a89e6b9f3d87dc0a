package app.diagnostics

// The library kinds of DeferredRunnable (androidx.fragment's strict-mode violation handlers, Firebase
// Messaging's notification-open handling and token fetch, GMS Tasks' call, Firebase Performance's
// device cache and app-start trace), kept out of the build, where the real library or its stand-in
// serves.

import app.messaging.ActivityCallbacks
import app.speedtest.SensorStatus
import app.tracking.SessionTracker
import app.tracking.ValueProvider
import app.tasks.ResultSource
import app.cache.DeviceCache
import app.metrics.MetricBuilder
import app.metrics.MetricRecord
import app.metrics.ProcessState
import android.content.Context
import android.content.Intent
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace

/** Runnables; [caseId] selects what is done with [target] and [argument]. */
internal class DeferredRunnableLibrary(private val caseId: Int, private val target: Any, private val argument: Any?) : Runnable {
    override fun run() {
        // Any caseId other than 0 to 6 runs the app-start metric branch.
        when (caseId) {
            1 -> FragmentStrictMode.a(target as FragmentStrictMode.Policy, argument as Violation)
            2 -> FragmentStrictMode.b(target as String?, argument as Violation)
            3 -> (target as ActivityCallbacks).handleNotificationIntent(argument as Intent)
            4 -> {
                val source = argument as ResultSource
                val messaging = target as FirebaseMessaging
                // An exception from the fetch fails the task instead of escaping on the runnable's
                // thread.
                try {
                    source.complete(messaging.a())
                } catch (e: Exception) {
                    source.task.fail(e)
                }
            }
            5 -> {
                val source = argument as ResultSource
                val provider = target as ValueProvider
                try {
                    // Same contract as case 4: the task is completed or failed exactly once per
                    // run.
                    source.complete(provider.fetch())
                } catch (e: Exception) {
                    source.task.fail(e)
                }
            }
            6 -> {
                val cache = target as DeviceCache
                val context = argument as Context?
                if (cache.preferences == null && context != null) {
                    cache.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            else -> {
                val trace = target as AppStartTrace
                val metric = (argument as MetricBuilder).build() as MetricRecord
                trace.m_2.c(metric, ProcessState.FOREGROUND_BACKGROUND)
            }
        }
    }
}
