package app.retry

/** The lock-busy error under the name its readers use. */
typealias Subscriber = LockBusyError
