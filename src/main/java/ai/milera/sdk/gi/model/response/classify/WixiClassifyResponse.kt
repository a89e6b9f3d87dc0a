/*
 * Mutable classify result; isSupported defaults to false and the other fields default to null.
 */
package ai.milera.sdk.gi.model.response.classify

data class WixiClassifyResponse(
    var node_slug: String? = null,
    var make: String? = null,
    var model: String? = null,
    var isSupported:Boolean = false,
    var configJson: String? = null
)
