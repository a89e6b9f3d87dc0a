/*
 * One UPnP action argument: its name, its direction and the name of its related state variable.
 */
package ai.milera.sdk.gi.upnp

import androidx.annotation.Keep

import upnp.Direction as ArgumentDirection

@Keep
data class UPNPActionArguments(
	var name: String?=null,
	var direction : ArgumentDirection? = null,
	var relatedStateVariable : String? = null
)
