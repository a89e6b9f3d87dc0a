package app.provision

/** The outcome of signing in as provisioning reads it (ProvisionMapper kind 0). */
sealed class AuthResult

/** Signed in; [tokens] are what the sign-in gave. */
class LoggedInResult(val tokens: Any?) : AuthResult()

/** Not signed in. */
object LoggedOutResult : AuthResult()
