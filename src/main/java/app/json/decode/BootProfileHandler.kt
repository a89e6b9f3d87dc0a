/*
 * Acts as a function over a Logger2 owner, with kind choosing the job. Kind 0 reacts to a
 * BootEvent: when the boot profile is restored or unknown, it clears the stored application,
 * device, contract and brand keys. Any other kind builds a BootProfileReader from the owner's
 * storage and permission checker and wraps it in Success. Kind 0 reads owner.secondary as a
 * UserDataStore, and other kinds read primary and tertiary, so owner fields of other types throw
 * ClassCastException.
 */
package app.json.decode

import android.content.SharedPreferences
import app.boot.BootEvent
import app.boot.BootProfile
import app.boot.BootProfileReader
import app.boot.BootStorage
import app.log.DebugLog
import app.net.probe.Logger2
import app.retry.Success
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class BootProfileHandler(
    private val owner: Logger2,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val bridge = it as BootEvent
                DebugLog.log("Evaluating boot profile...")

                val profile = bridge.profile()
                val userData = owner.secondary as UserDataStore

                DebugLog.log("Boot profile is $profile...")
                when (profile) {
                    BootProfile.restored,
                    BootProfile.unknown -> {
                        // The edit runs while the store's ReentrantLock is held, so the four
                        // removals do not interleave with other holders of that lock.
                        // Editor.apply() commits them in memory at once and writes them to disk in
                        // the background.
                        DebugLog.log("Unprovisioning.")

                        (userData.lock as ReentrantLock).withLock {
                            (userData.sharedPreferences as SharedPreferences).edit().apply {
                                remove(userData.applicationIdKey as String)
                                remove(userData.deviceIdKey as String)
                                remove(userData.contractIdKey as String)
                                remove(userData.brandKey as String)
                            }.apply()
                        }
                    }

                    else -> {
                        DebugLog.log("No effects from boot profile.")
                    }
                }

                // Kind 0 is used only for its effect, so it yields Unit.
                return Unit
            }

            else -> {
                val storage = owner.primary as BootStorage
                val deviceIdProvider =
                    owner.tertiary as PermissionChecker

                return Success(
                    BootProfileReader(
                        storage,
                        deviceIdProvider,
                    )
                )
            }
        }
    }
}
