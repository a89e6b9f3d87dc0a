/*
 * A ProvisionState subtype that carries the ProvisionInfo.
 */
package app.provision

data class Verified(val provisionInfo: ProvisionInfo) : ProvisionState()
