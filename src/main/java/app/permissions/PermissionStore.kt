package app.permissions

import android.content.SharedPreferences
import app.operations.Operation
import app.retry.ExclusiveLock
import app.retry.Result2
import app.retry.Success

/**
 * The permission manager: the Android permissions that the modules' entries need, asking for the
 * missing ones, and which were asked (one flag per permission in the "AskedPermissions"
 * preferences). The three mappers turn the page's parameters and answers into models and JSON:
 * [byParameters] parameters into permission names, [bySet] names into the page's JSON and
 * [byDeleteParameters] parameters into consumer names.
 */
class PermissionStore(
    val preferences: SharedPreferences,
    val all: List<Any?>,
    val byParameters: (Any?) -> Any?,
    val bySet: (Any?) -> Any?,
    val byDeleteParameters: (Any?) -> Any?,
    val requester: PermissionsAdapter
) {
    /** One settle at a time; a second one fails with the lock's busy error. */
    val operations = ExclusiveLock("permissions")

    /** Every permission that some entry needs, in the order of the entries. */
    fun needed(): Set<String> = all.flatMapTo(LinkedHashSet()) { (it as Operation).requiredPermissions() }

    /** What the named consumers need and is not granted yet. */
    fun pending(consumers: List<*>): Set<String> = all
        .filter { (it as Operation).name in consumers }
        .flatMapTo(LinkedHashSet()) { (it as Operation).requiredPermissions() }
        .filterTo(LinkedHashSet()) { !requester.isGranted(it) }

    fun wasAsked(permission: String): Boolean = preferences.getBoolean(permission, false)

    /**
     * Asks for those of [permissions] not granted, records all of them as asked and passes the
     * granted ones to [done]; fails at once if another settle is running.
     */
    fun settle(owner: String, permissions: Set<String>, done: (Set<String>) -> Unit): Result2 {
        val acquired = operations.acquire(owner)
        if (acquired !is Success) return acquired
        val missing = permissions.filterTo(LinkedHashSet()) { !requester.isGranted(it) }
        requester.request(missing) {
            val editor = preferences.edit()
            permissions.forEach { editor.putBoolean(it, true) }
            editor.apply()
            operations.release(owner)
            done(permissions.filterTo(LinkedHashSet()) { requester.isGranted(it) })
        }
        return Success(Unit)
    }
}
