package errors

/** The page asked for a test with a value it cannot run with. */
class InvalidArgumentError(message: String) : Exception(message)
