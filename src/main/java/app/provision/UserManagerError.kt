package app.provision

/**
 * An error of the user manager; [kind] tells the errors apart, and [code] is the backend's error
 * code where one came back.
 */
abstract class UserManagerError(val kind: Int) : Exception() {
    open val code: String? get() = null
}
