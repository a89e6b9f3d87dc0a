package tasks

/** A Completable's source that starts with the subscriber's callback. */
typealias TaskSource = app.retry.RetrierHolder
