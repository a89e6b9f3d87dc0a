package app.provision

import requests.RequestBody

/** A request body sent as JSON (POST). */
data class JsonBody(val params: Map<String, Any?>) : RequestBody

/** No body: the request is a GET without parameters. */
object EmptyBody : RequestBody
