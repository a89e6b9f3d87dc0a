/*
 * Groups the identifiers, auth tokens and brand string that a Verified state carries.
 */
package app.provision

import com.renratro.titan.user.AuthTokens
import com.renratro.titan.user.ProvisionIdentifiers

data class ProvisionInfo(val identifiers: ProvisionIdentifiers, val tokens: AuthTokens, val brand: String)
