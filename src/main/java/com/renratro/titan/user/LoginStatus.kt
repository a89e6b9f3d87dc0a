/*
 * Models login outcomes as a closed set of four states, of which only Provisioned carries data,
 * plus one string constant per state.
 */
package com.renratro.titan.user

sealed class LoginStatus {
    object ProvisioningNotComplete : LoginStatus()
    data class Provisioned(val provisionIdentifiers: ProvisionIdentifiers) : LoginStatus()

    object NeverProvisioned : LoginStatus()

    object UserChanged : LoginStatus()

    companion object {
        const val PROVISIONING_NOT_COMPLETE = "provisioningNotComplete"
        const val PROVISIONED = "provisioned"
        const val NEVER_PROVISIONED = "neverProvisioned"
        const val USER_CHANGED = "userChanged"
    }
}
