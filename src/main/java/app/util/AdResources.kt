package app.util

/**
 * The JSON configs bundled as assets (NAME.json) that AppUtils.loadJsonConfig may read, and the
 * texts already read. gi_config describes the router (the gi/model Config); ad_<node_slug> lists the
 * advanced-discovery URLs of a router family.
 */
object AdResources {
    val names: Set<String> = setOf("gi_config", "ad_generic")
    val cache: HashMap<String, String> = HashMap()
}
