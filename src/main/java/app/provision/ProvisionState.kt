package app.provision

/** Where provisioning stands; Verified holds the result once it is checked. */
sealed class ProvisionState
