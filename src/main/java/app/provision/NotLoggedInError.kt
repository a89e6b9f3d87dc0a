package app.provision

/** The user manager's task needs a signed-in user and there is none. */
object NotLoggedInError : UserManagerError(2)

/** The user manager's task needs the stored identifiers of a provisioned application and there are none. */
object NotProvisionedError : UserManagerError(3)
