package app.provision

import app.json.decode.UserDataStore

/**
 * One of the user manager's backend requests as AuthComponent builds them ([kind] 0 pairing,
 * 1 refresh, 2 login, 3 profile, 4 register, 5 token) over the provisioning [backend], the stored
 * identity [userData] and the sign-in [authenticationManager].
 */
class BackendRequest(
    val backend: ProvisionClient,
    val userData: UserDataStore,
    val authenticationManager: LoginManager,
    val kind: Int
)
