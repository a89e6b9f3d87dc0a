/*
 * Moshi adapter that turns connectivity values into an Inner object: the FIRST marker becomes type
 * none, SECOND becomes wifi, and any other value is read as a mobile network whose radio
 * technology name goes out with type cellular.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import app.connectivity.ConnectivityInfo as ConnectivityResponse
import app.performance.Marker
import app.performance.MobileNetwork

class ConnectivityResponseJsonAdapter {
    @FromJson
    fun deserialize(json: String): ConnectivityResponse {
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(connectivityResponse: ConnectivityResponse): Inner {
        return when (connectivityResponse) {
            Marker.FIRST -> Inner("none")
            Marker.SECOND -> Inner("wifi")
            else -> Inner("cellular", (connectivityResponse as MobileNetwork).radioTechs.radioTechnology.name)
        }
    }

    /**
     * Moshi writes the returned Inner with Inner's own adapter.
     */
    @JsonClass(generateAdapter = true)
    data class Inner(val type: String, val radioTechnology: String? = null)
}
