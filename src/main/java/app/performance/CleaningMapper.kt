package app.performance

import app.callbacks.FailureCallback
import app.channel.InvokeOnStartCancellable
import app.channel.Request
import app.permissions.Permission
import app.permissions.PermissionStore
import app.permissions.UnknownStatusError
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.tasks.SettleAction
import app.tasks.StartAction
import app.transforms.ResultTransform

// One class serves several permission callbacks; kind selects the behaviour.
class CleaningMapper(val handlers: CleaningHandlers, val request: Request, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val request = this.request
        val handlers = this.handlers
        // Kind 0 starts the named method, kind 1 settles the given names, and every other kind
        // checks and requests permissions.
        when (kind) {
            0 -> {
                val method = value as Method
                return InvokeOnStartCancellable(StartAction(method, handlers, request, 5))
            }
            1 -> {
                val names = value as Set<String>
                val store = handlers.permissions
                val onSettled = CleaningListener(request, 3)
                val known = b4.o.V(names, PermissionStore.names(store.all))
                store.channel.call("justSettle")
                    .onSuccess(SettleAction(store, known, onSettled, 10))
                    .onFailure(FailureCallback(onSettled, 4))
                return Unit
            }
            else -> {
                val names = value as List<String>
                val store = handlers.permissions
                val matching = ArrayList<Permission>()
                // Names not in the store are dropped; duplicate names cannot duplicate a
                // permission, and order follows store.all.
                for (permission in store.all) {
                    if (names.contains(permission.name)) {
                        matching.add(permission)
                    }
                }
                // Stays null when the status of any permission is unknown.
                var granted: MutableSet<String>? = LinkedHashSet()
                // One unknown status aborts the whole check, even after earlier grants; denied
                // names are simply left out.
                for (name in PermissionStore.names(matching)) {
                    when (store.statusProvider.isGranted(name)) {
                        true -> granted?.add(name)
                        false -> continue
                        null -> {
                            granted = null
                            break
                        }
                    }
                }
                // Example: a and b granted, c denied gives Success({a, b}); any unknown status
                // gives Failure2(UnknownStatusError).
                val statuses: Result2 =
                    if (granted != null) Success(granted) else Failure2(UnknownStatusError)
                val checked = statuses.mapError(ResultTransform(14))
                // The requester runs only with the granted set; an error skips it and passes
                // through unchanged.
                val requested = when (checked) {
                    is Success -> handlers.requester.invoke(checked.value)
                    is Failure2 -> Failure2(checked.error)
                }
                requested.onSuccess(RequestCallback(request, 25)).onFailure(RequestCallback(request, 26))
                return Unit
            }
        }
    }
}
