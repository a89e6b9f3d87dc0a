package app.boot

import app.json.decode.UserDataStore
import app.retry.Success

/** Storage before boot versions: what the user store holds stays as it is. */
class LegacyStorageSetup(private val userData: UserDataStore) : BootEvent {
    override fun profile() = if (userData.getApplicationId() is Success) BootProfile.same else BootProfile.fresh
}
