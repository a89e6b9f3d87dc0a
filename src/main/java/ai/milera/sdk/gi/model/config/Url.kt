package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName

/**
 * One request of an action: the path after router_ip:port, an optional query (appended as
 * written), headers, body and forms, each with the placeholders it fills.
 */
data class Url(
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("query_params") val queryParams: String? = null,
    @field:SerializedName("update_attrs") val updateAttrs: List<UpdateAttrs>? = null,
    @field:SerializedName("send_cookie") val isSendCookie: Boolean = false,
    @field:SerializedName("http_req_hdrs") val httpReqHdrs: HttpReqHdrs? = null,
    @field:SerializedName("post_data") val postData: PostData? = null,
    @field:SerializedName("forms") val forms: List<Form>? = null
) {
    data class HttpReqHdrs(@field:SerializedName("hdrs") val hdrs: List<Header>? = null)

    data class Header(
        @field:SerializedName("name") val name: String = "",
        @field:SerializedName("value") val value: String = "",
        @field:SerializedName("update_attrs") val updateAttrs: List<UpdateAttrs?>? = null
    )

    data class PostData(
        @field:SerializedName("body") val body: String? = null,
        @field:SerializedName("update_attrs") val updateAttrs: List<UpdateAttrs>? = null
    )
}
