/*
 * Gson model for the urls array, which stays null when the key is absent.
 */
package ai.milera.sdk.gi.model.url

import com.google.gson.annotations.SerializedName as b_2

data class Response (

    @b_2("urls")
    var urls : List<Url>? = null

)
