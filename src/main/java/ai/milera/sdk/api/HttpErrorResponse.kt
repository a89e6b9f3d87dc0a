/*
 * Error body with its numeric code and message, read by Gson.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class HttpErrorResponse(
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("message")
    val errorMessage: String
)
