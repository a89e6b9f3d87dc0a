package app.util

/**
 * A state the code holds impossible was reached; [code] tells the place.
 */
class IllegalStateError(val code: Int) : IllegalStateException("Illegal state $code")
