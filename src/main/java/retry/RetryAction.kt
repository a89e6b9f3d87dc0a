package retry

/** The transport's name for [app.retry.LockedService]: a retry policy run under an exclusive lock. */
typealias RetryAction = app.retry.LockedService
