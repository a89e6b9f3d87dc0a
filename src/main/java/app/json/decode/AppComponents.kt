package app.json.decode

import app.launcher.LaunchableMapper
import app.lazyinit.lazySynchronized
import app.session.scheduling.Scheduler2
import com.renratro.titan.TitanApp
import java.util.concurrent.Executors

/**
 * Shared dependencies; each lazy member is built by ComponentFactory with the kind noted beside
 * it.
 */
internal class AppComponents(
    val app: TitanApp,
    val session: Scheduler2,
    val deviceIdProvider: LoggedOutResult,
    val launcher: LaunchableMapper,
    val eventSink: ModelJsonDecoder,
) {
    val batchQueue = BatchQueue()
    val threadPool = Executors.newSingleThreadExecutor()

    /**
     * Kind 0 reads messageStore, declared further down, so this value must not be read before
     * construction finishes.
     */
    val lazyStorage = lazySynchronized(ComponentFactory(this, 0))

    val cleaningTag = "DataCleaning"
    /**
     * Kind 1 reads cleaningTag, declared just above.
     */
    val lazyLogTag = lazySynchronized(ComponentFactory(this, 1))

    val messageStore = MessageStore(1)
    val lazyServiceRunner = lazySynchronized(ComponentFactory(this, 2))

    /**
     * On API 29 and below, kind 3 also reads lazyStorage and lazyLogTag.
     */
    val lazyScheduler = lazySynchronized(ComponentFactory(this, 3))
}
