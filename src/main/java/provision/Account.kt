package provision

/**
 * The user's stored identity.
 */
interface Account
