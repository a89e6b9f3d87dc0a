/*
 * Gson root model; its optional response field holds the URL list.
 */
package ai.milera.sdk.gi.model.url

import com.google.gson.annotations.SerializedName as b_2

data class DiscoveryUrls (

	@b_2("response")
	var response : Response? = null
)
