package app.nativehost

import com.renratro.diag.execution.Scheduler

/**
 * Keeps the log of the requests the page starts; [scheduler] runs each record off the caller's
 * thread.
 */
class NativeRequestHandler(@JvmField val scheduler: Scheduler) {
    @JvmField
    val tag = "NativeRequest"
}
