package registry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import json.JsonPlugin

/**
 * The Moshi builder as FactoryProvider names it: [install] adds a plugin's adapter, [addAdapter]
 * an adapter object, [addFactory] a factory, each after those added before.
 */
class AdapterRegistry(val kind: Int) {
    val builder = Moshi.Builder()

    fun install(plugin: JsonPlugin) {
        plugin.installOn(builder)
    }

    fun addFactory(factory: JsonAdapter.Factory) {
        builder.add(factory)
    }

    fun addAdapter(adapter: Any) {
        builder.add(adapter)
    }
}
