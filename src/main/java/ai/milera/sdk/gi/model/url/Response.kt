package ai.milera.sdk.gi.model.url

import S2.b_2

/**
 * A null list means the key was absent, which is distinct from an empty list.
 */
data class Response (

    @b_2("urls")
    var urls : List<Url>? = null

)
