/*
 * Gson model for one request target: its url, port or ports, protocol, method, headers, body,
 * query parameters and login flags. Every field is nullable and defaults to null, so any key
 * missing from the JSON stays null.
 */
package ai.milera.sdk.gi.model.url

import com.google.gson.annotations.SerializedName as b_2

/**
 * queryParams is typed Any, so Gson fills it with whatever JSON shape arrives, such as a map or a
 * list.
 */
class Url (

	@b_2("action")
	var action : Action? = null,
	@b_2("created_at")
	var createdAt : String? = null,
	@b_2("format")
	var format : String? = null,
	@b_2("gateway_node_id")
	var gatewayNodeId : Int? = null,
	@b_2("headers")
	var headers : Headers? = null,
	@b_2("http_basic_auth")
	var httpBasicAuth : Boolean? = null,
	@b_2("http_jnap_basic_auth")
	var httpJnapBasicAuth : Boolean? = null,
	@b_2("id")
	var id : Int? = null,
	@b_2("login_required")
	var loginRequired : Boolean? = null,
	@b_2("method")
	var method : String? = null,
	@b_2("name")
	var name : String? = null,
	@b_2("port")
	var port : Int? = null,
	@b_2("ports")
	var ports : List<Int>? = null,
	@b_2("post_body")
	var postBody : String? = null,
	@b_2("protocol")
	var protocol : String? = null,
	@b_2("query_params")
	var queryParams : Any? = null,
	@b_2("slug")
	var slug : String? = null,
	@b_2("updated_at")
	var updatedAt : String? = null,
	@b_2("url")
	var url : String? = null,
	@b_2("version")
	var version : Int? = null
)
