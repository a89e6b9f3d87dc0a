package app.retry

/**
 * Base of the errors that a retry or a locked operation fails with.
 */
open class RetryError : Exception()
