package provision

/**
 * Where the user's session comes from: provisioning, sign-in and the user store.
 */
interface SessionSource
