package di

/**
 * A login that the resumed activity runs; [payload] is the auth.LoginFlow to run.
 */
class LoginRequest(val payload: Any)
