/*
 * One UPnP action, made of a name and a mutable list of arguments.
 */
package ai.milera.sdk.gi.upnp

import androidx.annotation.Keep

@Keep
data class UPNPAction(
	var name: String? = null,
	var argumentsList :MutableList<UPNPActionArguments> = mutableListOf()
)
