/*
 * Retry error for a request string that cannot be accepted. Two instances are equal exactly when
 * their request strings are equal.
 */
package app.performance

import app.retry.RetryError

class InvalidRequestError(val request: String) : RetryError() {
    /**
     * Built once at construction from the request text.
     */
    override val message: String = "Invalid request: $request"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvalidRequestError) return false

        if (request != other.request) return false

        return true
    }

    override fun hashCode(): Int {
        return request.hashCode()
    }

    override fun toString(): String {
        return "InvalidRequestError(request=$request)"
    }
}
