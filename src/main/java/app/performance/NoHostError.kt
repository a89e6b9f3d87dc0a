/*
 * Fixed error used when a trace request URI has no host.
 */
package app.performance

import com.renratro.titan.subsystems.PerformanceSubsystemError

object NoHostError : PerformanceSubsystemError() {
    const val MESSAGE = "No Host"

    override val message: String
        get() = MESSAGE
}
