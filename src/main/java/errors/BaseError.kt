package errors

/**
 * Base of the app's typed errors (decoder and encoder errors).
 */
abstract class BaseError : Exception()
