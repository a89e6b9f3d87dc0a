/*
 * Builds one app object per integer kind when invoked, so an instance can serve as a factory
 * function. Each call creates a fresh object, and any caching is left to the caller. Kinds 1 and 2
 * both build a JsonCodec over a registry with the same plugin and closing factory; kind 1 also
 * registers diagnostic and subsystem adapters between them. Unknown kinds throw
 * IllegalArgumentException.
 */
package app.json.decode

import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnostic
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSSpeedDataJsonAdapter
import com.renratro.titan.subsystems.ConnectivityResponseJsonAdapter
import com.renratro.titan.subsystems.user.LoginStatusJsonAdapter
import com.renratro.titan.telemetry.TelemetryReportIdAdapter
import defaults.DefaultFactory
import json.JsonAdapterFactory
import json.JsonCodec
import json.JsonPlugin
import launch.LaunchableMapper
import registry.AdapterRegistry
import tasks.SerialExecutor
import tasks.TaskRegistry
import java.util.concurrent.Executors

class FactoryProvider(private val id: Int): () -> Any {
    override fun invoke(): Any =
        when (id) {
            0 -> DefaultFactory().create()

            1 -> {
                val registry = AdapterRegistry(1)
                registry.install(JsonPlugin(9))
                // The specific adapters are added after the plugin and before the general
                // JsonAdapterFactory(6), keeping the same start and end as kind 2.
                registry.addFactory(MoshiAutoDiagnostic.adapterFactory())
                registry.addAdapter(LoginStatusJsonAdapter())
                registry.addAdapter(NDSSpeedDataJsonAdapter())
                registry.addAdapter(ConnectivityResponseJsonAdapter())
                registry.addAdapter(TelemetryReportIdAdapter())
                registry.addFactory(JsonAdapterFactory(6))
                JsonCodec(registry)
            }

            2 -> {
                val registry = AdapterRegistry(1)
                registry.install(JsonPlugin(9))
                registry.addFactory(JsonAdapterFactory(6))
                JsonCodec(registry)
            }

            3 -> LaunchableMapper()

            // Every invocation creates a new single-thread executor service for the SerialExecutor
            // to wrap.
            4 -> SerialExecutor(Executors.newSingleThreadExecutor())

            5 -> TaskRegistry()

            // DomainConfig.internalDomains is read at call time, not when the provider is created.
            6 -> DomainList(DomainConfig.internalDomains)

            // Returns the wall-clock time in milliseconds, boxed as Any, taken at the moment of
            // the call.
            7 -> System.currentTimeMillis()

            // Kinds 8 and up are library internals (FactoryProviderLibrary.kt).
            else -> throw IllegalArgumentException("No app object of kind $id")
        }
}
