/*
 * Describes a configuration that Gson maps from JSON, with each annotated field taking the key
 * named in its annotation.
 */
package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * All parameters have defaults, so a no-argument constructor exists; actionsMap has no annotation,
 * so Gson uses its field name as the key.
 */
data class Config(
    @field:b_2("version")
    var version: String? = null,
    @field:b_2("family")
    var family: String? = null,
    @field:b_2("access_code")
    var accessCode: Boolean? = null,
    @field:b_2("default_admin")
    var defaultAdmin: String? = null,
    @field:b_2("default_password")
    var defaultPassword: String? = null,
    @field:b_2("needs_login_for_discovery")
    var needsLoginForDiscovery: Boolean? = null,
    @field:b_2("actions")
    var actions: List<Action> = emptyList(),
    var actionsMap: MutableMap<String?, Action> = HashMap(),
    @field:b_2("software_version_mapping")
    var softwareVersionMapping: Map<String, SoftwareVersionMapping?> = emptyMap()
)
