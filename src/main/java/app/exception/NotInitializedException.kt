package app.exception

/**
 * Thrown when the gateway engine is used before init.
 */
class NotInitializedException(message: String) : Exception(message)
