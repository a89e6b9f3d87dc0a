package app.boot

import app.json.decode.PermissionChecker
import app.json.decode.UserDataStore
import app.retry.Success

/**
 * Storage version 2: the boot preferences hold a marker written on this install's first start.
 * User data found without the marker came back from a backup (restored).
 */
class StorageV2Setup(
    private val bootStorage: BootStorage,
    private val userData: UserDataStore,
    private val deviceIdentifierProvider: PermissionChecker,
) : BootEvent {
    override fun profile(): BootProfile {
        if (bootStorage.read(MARKER).value() != null) return BootProfile.same
        bootStorage.write(MARKER, "1")
        return if (userData.getApplicationId() is Success) BootProfile.restored else BootProfile.fresh
    }

    private companion object {
        const val MARKER = "installMarker"
    }
}
