/*
 * Builds the main-thread dispatcher once, when the object is first used. Loading checks that a
 * factory is present, then requires the Android main looper and wraps a handler for it. Any
 * failure throws from the initializer.
 */
package coroutines.internal

import android.os.Looper
import mainthread.MainDispatcher
import mainthread.MainDispatcherFactory
import mainthread.MainHandlers
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Main dispatcher loading mechanism.
 *
 * Uses the bundled dispatcher factory and binds the dispatcher to the main looper.
 */
@PublishedApi
internal object MainDispatcherLoader {

    @JvmField
    val dispatcher: MainDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainDispatcher {
        val fastServiceLoader = try {
            System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            null
        }
        // The parsed value is not used
        fastServiceLoader?.toBoolean()

        // Errors while creating the factory are rethrown as ServiceConfigurationError.
        val iterator = try {
            Arrays.asList(MainDispatcherFactory()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val factories = iterator.asSequence().toList()
        // maxByOrNull is null only for an empty list. With the single bundled factory this check
        // passes, and the chosen factory is not used beyond it.
        if (factories.maxByOrNull { it.loadPriority } == null) {
            throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
        }
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return MainDispatcher(MainHandlers.asHandler(mainLooper), false)
    }
}
