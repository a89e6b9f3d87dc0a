/*
 * Holds a UserDataStore; the Int argument is taken but not stored.
 */
package app.json.decode

internal class UserDataHolder(
    val userData: UserDataStore,
    unused: Int,
    )
