package app.json.decode

import android.os.Build
import app.cargo.CargoManager
import app.cleaning.DataCleaner
import app.retry.ExclusiveLock

/* (the imports of kinds 0 and 2 and of the older cleaner's chain, which wait below)
import android.app.ActivityManager
import app.chat.ChatHandler
import app.messaging.BackgroundStartGuard
import app.guard.SessionState
import app.result.LocalStorage
import app.result.NamedService
import app.performance.CleaningModule
import app.performance.TraceRouter
import app.session.AuthSession
import app.tasks.CallbackHolder
import app.tasks.DefaultOptions
import app.tasks.ThreadedRunner
import app.tasks.adapter.TaskAdapter
*/

// Builds the lazily created members of AppComponents; kind selects which one.
internal class ComponentFactory(
    private val owner: AppComponents,
    private val kind: Int,
) : () -> Any? {
    /**
     * kind 0 builds the CallbackHolder, 1 the ExclusiveLock, 2 the TraceRouter and any other value
     * the scheduler branch, matching the lazy members declared in AppComponents.
     */
    override fun invoke(): Any? {
        when (kind) {
            /* (kinds 0 and 2 wait: BatchQueue, MessageStore, the four-argument CallbackHolder and
               LocalStorage, ThreadedRunner, TaskAdapter, AuthSession(1, ..) and ChatHandler exist
               nowhere, and nothing reads lazyStorage or lazyServiceRunner but the chain below)
            0 -> return CallbackHolder(
                owner.batchQueue,
                owner.threadPool,
                owner.deviceIdProvider,
                owner.messageStore
            )
            */

            1 -> return ExclusiveLock(owner.cleaningTag)

            /* (kind 2 waits with kind 0)
            // "activity" is the Context.ACTIVITY_SERVICE name; if that service is missing or not
            // an ActivityManager, a TraceRouter over ChatHandler(19) is built instead, so this
            // branch never returns null.
            2 -> return (owner.app.getSystemService("activity") as? ActivityManager)
                    ?.let {
                        TraceRouter(
                            ThreadedRunner(
                                owner.threadPool,
                                TaskAdapter(AuthSession(1, it, owner.app.packageManager), 11)
                            ), 2
                        )
                    }
                    ?: TraceRouter(
                        ChatHandler(19),
                        0
                    )
            */

            else -> return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Build.VERSION.SDK_INT above Q (29) means API 30 and later use CargoManager; 29
                // and below use DataCleaner.
                CargoManager(
                    owner.app,
                    owner.deviceIdProvider,
                    owner.threadPool
                )
            } else {
                DataCleaner(
                    owner.app,
                    owner.deviceIdProvider,
                    owner.threadPool
                )
                /* (the older cleaner's chain waits: NamedService is LockedService, but LocalStorage,
                   ChatHandler 17/18, SessionState, DefaultOptions and this CleaningModule shape
                   exist nowhere, and BackgroundStartGuard takes a StartableTask)
                // Reading lazyStorage and lazyLogTag here forces kinds 0 and 1 to be built first;
                // the casts throw ClassCastException if those kinds return other types.
                DataCleaner(
                    CleaningModule(
                        BackgroundStartGuard(
                            NamedService(
                                owner.lazyStorage.value as LocalStorage,
                                owner.lazyLogTag.value as ExclusiveLock,
                                owner.cleaningTag,
                                ChatHandler(17),
                                ChatHandler(
                                    18,
                                ),
                            ),
                            (owner.session.lazySession as Lazy<*>).value as SessionState,
                            DefaultOptions,
                            false
                        ),
                        owner.eventSink
                    )
                )
                */
            }
        }
    }
}
