/*
 * Reports rejected permission request parameters, carrying the raw parameter string in both
 * message and toString.
 */
package app.performance

public data class InvalidParametersError(val parameters: String) : DiagnosticException() {
    override val message: String = "Invalid parameters $parameters for permission request"

    override fun toString() = "InvalidParameters(parameters=$parameters)"
}
