package app.performance

/**
 * Base of the errors of a request that a route cannot serve.
 */
abstract class RequestError : Exception()
