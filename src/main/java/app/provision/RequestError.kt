package app.provision

/**
 * An error of a backend request, with the backend's error code where it sent one.
 */
abstract class RequestError : Exception() {
    abstract val code: String?
}
