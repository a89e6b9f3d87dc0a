/*
 * Gson model for the SOAPAction and JNAPAction header strings.
 */
package ai.milera.sdk.gi.model.url

import com.google.gson.annotations.SerializedName as b_2

data class Headers (

	@b_2("SOAPAction")
	var soapAction : String? = null,
	@b_2("JNAPAction")
	var jnapAction : String? = null
)
