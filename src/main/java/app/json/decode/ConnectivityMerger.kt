/*
 * Tests the first pair against wifi, none and cellular in that order, so the first match decides;
 * only the cellular outcomes read the second pair, whose second value becomes a MobileNetwork.
 */
package app.json.decode

import app.cellular.CellularInfo
import app.connectivity.ConnectivityStates
import app.performance.MobileNetwork
import app.network.matches
import com.renratro.titan.networking.InternetConnectivity

// Merges two connectivity pairs into a single connectivity response, or null

object ConnectivityMerger : (Pair<*, *>, Pair<*, *>) -> Any? {
    override fun invoke(primary: Pair<*, *>, secondary: Pair<*, *>): Any? {
        return if (primary.matches(InternetConnectivity.wifi)) {
            ConnectivityStates.wifi
        } else if (primary.matches(InternetConnectivity.none)) {
            ConnectivityStates.none
        } else if (primary.matches(InternetConnectivity.cellular)) {
            // Throws ClassCastException when secondary.second is not a CellularInfo.
            MobileNetwork(secondary.second as CellularInfo)
        } else if (primary.first == InternetConnectivity.cellular && primary.second == InternetConnectivity.cellular && secondary.first != secondary.second) {
            MobileNetwork(secondary.second as CellularInfo)
        } else {
            null
        }
    }
}
