package app.lola.auth

/**
 * An error of the sign-in: what [LolaAuthClient.toFailure] makes of a LOLa result code.
 */
open class AuthError(message: String? = null) : Exception(message)

/**
 * A LOLa API error; [isClientError] marks the codes 1 to 10 of the client module.
 */
class ApiError(val isClientError: Boolean, val code: Int, message: String?) : AuthError(message)

/**
 * The user cancelled the login (code 54).
 */
object CancelledError : AuthError("cancelled")

class UnexpectedError(message: String) : AuthError(message)

/**
 * Makes [ApiError]s; as a value it is the error of a token answer that lacks a token.
 */
object ErrorFactory : AuthError("LOLA: incomplete token") {
    fun createApiError(isClientError: Boolean, code: Int, message: String?) = ApiError(isClientError, code, message)
}
