package errors

/**
 * No access token is stored: the user has to log in.
 */
object LoginRequiredException : Exception("login required")
