package app.json.decode

import launcher.Launcher
import startup.StartupModule
import android.app.Application
import java.util.concurrent.Executors

/**
 * Shared dependencies; each lazy member is built by ComponentFactory with the kind noted beside
 * it.
 */
class AppComponents(
    val app: Application,
    val session: StartupModule,
    val deviceIdProvider: PermissionChecker,
    val launcher: Launcher,
    val eventSink: ModelJsonDecoder,
) {
    /* (waits with kind 0 below: BatchQueue and MessageStore exist nowhere)
    val batchQueue = BatchQueue()
    */
    val threadPool = Executors.newSingleThreadExecutor()

    /** The data cleaning module's entry in the permission manager's list. */
    val permissionEntry = PermissionRequirement(1)

    /* (waits with ComponentFactory kind 0)
    /**
     * Kind 0 reads messageStore, declared further down, so this value must not be read before
     * construction finishes.
     */
    val lazyStorage = lazySynchronized(ComponentFactory(this, 0))
    */

    val cleaningTag = "DataCleaning"
    /**
     * Kind 1 reads cleaningTag, declared just above.
     */
    val lazyLogTag = lazy(ComponentFactory(this, 1))

    /* (waits with ComponentFactory kinds 0 and 2)
    val messageStore = MessageStore(1)
    val lazyServiceRunner = lazySynchronized(ComponentFactory(this, 2))
    */

    /**
     * The data cleaner (the datacleaning route's service).
     */
    val lazyScheduler = lazy(ComponentFactory(this, 3))
}
