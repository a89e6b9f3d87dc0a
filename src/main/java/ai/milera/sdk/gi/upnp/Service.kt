/*
 * Data for one UPnP service: its type, its id, three URLs, its actions and extra string pairs.
 */
package ai.milera.sdk.gi.upnp

import androidx.annotation.Keep

import java.util.HashMap

@Keep
data class Service(
	var serviceType: String? = null,
	var serviceId: String? = null,
	var scpdUrl: String? = null,
	var controlUrl: String? = null,
	var eventSubUrl: String? = null,
	var actionList: List<UPNPAction> = emptyList(),
	var extras: MutableMap<String, String> = HashMap(),
)
