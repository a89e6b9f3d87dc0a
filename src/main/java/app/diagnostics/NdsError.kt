/*
 * Sensor exception whose message is the errors, each LogMapper(6)-formatted, comma-joined.
 */
package app.diagnostics

import app.mapping.LogMapper

internal data class NdsError(val errors: List<Any?>) : SensorException() {
    override val message: String = errors.joinToString(transform = LogMapper(6) as (Any?) -> CharSequence)
}
