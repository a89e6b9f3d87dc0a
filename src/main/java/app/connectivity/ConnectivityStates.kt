package app.connectivity

import app.performance.Marker

/** The two connectivity answers without details: no network and Wi-Fi. */
object ConnectivityStates {
    @JvmField
    val none: ConnectivityInfo = Marker.FIRST

    @JvmField
    val wifi: ConnectivityInfo = Marker.SECOND
}
