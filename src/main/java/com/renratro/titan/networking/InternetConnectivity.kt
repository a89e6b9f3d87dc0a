/*
 * Lists the kinds of network link; every value except none counts as connected.
 */
package com.renratro.titan.networking

import androidx.annotation.Keep

@Keep
enum class InternetConnectivity {
    wifi,
    cellular,
    none;

    val isConnected: Boolean get() = this != none
}
