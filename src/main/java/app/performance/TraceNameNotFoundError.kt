/*
 * Fixed error for a trace request URI that has a host but no path.
 */
package app.performance

import com.renratro.titan.subsystems.PerformanceSubsystemError

object TraceNameNotFoundError : PerformanceSubsystemError() {
    const val MESSAGE = "Performance Monitoring trace name not found."

    override val message: String
        get() = MESSAGE
}
