/*
 * Collects the account id, contract, device, application info and carrier token;
 * SendRequestFunction kind 0 builds it.
 */
package app.provision

import com.renratro.titan.user.AcceptedContract

data class ProvisionRequest(val accountId: String, val contract: AcceptedContract, val device: DeviceBaseInfo, val application: ApplicationInfo, val carrierToken: String)
