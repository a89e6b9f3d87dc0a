package app.logging

/**
 * A log item whose analytics bundle could not be built.
 */
class LogEncodingError(cause: Exception) : Exception(cause)
