package app.performance

/**
 * A request refused because its route took too many in a short time.
 */
class RateLimitError : Exception() {
    override val message: String = "Too many requests"
}
