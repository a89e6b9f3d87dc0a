package telemetry

import app.retry.LockBusyError

/**
 * The telemetry module's lock steps (SwitchTask2 kind 10): kind 12 makes the lock's busy error a
 * TelemetryError, kind 13 tells that an event is the task's last (each task answers once).
 */
class TelemetryLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        12 -> Busy(p1 as LockBusyError)
        else -> true
    }
}
