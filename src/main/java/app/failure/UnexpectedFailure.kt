package app.failure

/**
 * A step failed in a way its caller does not tell apart; one shared instance.
 */
class UnexpectedFailure private constructor() : Exception("Unexpected failure") {
    companion object {
        @JvmField
        val instance = UnexpectedFailure()
    }
}
