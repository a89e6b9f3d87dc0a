package app.performance

/**
 * A monitor request whose host is not "monitor".
 */
object InvalidHostError : Exception() {
    private fun readResolve(): Any = InvalidHostError

    override val message: String
        get() = "Invalid host"
}
