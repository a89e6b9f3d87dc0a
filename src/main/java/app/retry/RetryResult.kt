package app.retry

/**
 * What a failed attempt asks for: [Retry] or [DoNotRetry].
 */
sealed class RetryResult
