package app.performance

import com.renratro.titan.subsystems.PerformanceEvent

/**
 * One performance request: START or STOP of the trace [traceName].
 */
data class EnvironmentKey(val event: PerformanceEvent, val traceName: String)
