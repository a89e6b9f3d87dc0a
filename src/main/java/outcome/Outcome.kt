package outcome

/** The result a launch hands to its callback: app.retry's Success or Failure. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Outcome<T> = app.retry.Result2

typealias Failure = app.retry.Failure
