package app.provision

/**
 * The sign-in service the app is registered with.
 */
class AuthEnvironment(val clientId: String)
