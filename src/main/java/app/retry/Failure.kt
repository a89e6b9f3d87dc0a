package app.retry

/**
 * The failure that most callers build; it is a [Failure2] under its shorter name.
 */
class Failure(error: Any?) : Failure2(error)
