package app.provision

/**
 * A backend request of the user manager failed; the backend's code (if any) and message are the
 * request error's.
 */
data class RequestFailedError(val error: RequestError) : UserManagerError(1) {
    override val code: String? get() = error.code

    override val message: String? get() = error.message
}
