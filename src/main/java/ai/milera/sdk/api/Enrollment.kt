/*
 * Holds a client ID and auth token, mapped to and from JSON.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class Enrollment(@SerializedName("clientId")val clientId: String, @SerializedName("authToken")val authToken : String)
