/*
 * Holds the parts of one select clause registration and releases it on dispose. The current state
 * decides how: a SelectRegistration is unregistered at index in the select's context, a
 * DisposableHandle is disposed, and any other value is ignored.
 */
package app.flow2

import app.cancel.CancelHandler
import app.coroutines.DisposableHandle
import coroutines.internal.SelectRegistration

class SelectHandle(
    @JvmField val select: SelectImplementation<*>,
    @JvmField val param: Any?,
    @JvmField val block: (Any?, Any?, Any?) -> Any?,
    @JvmField val clause: (Any?, Any?, Any?) -> Any?,
    @JvmField val onCancel: CancelHandler,
    @JvmField val context: Any,
    clauseObject: Any?
) {
   
    var state: Any? = null
    var index = -1
    
    fun createClauseHandle(instance: SelectImplementation<*>, param: Any?): ((Any?) -> Any?)? {
        return null
    }
    
    fun dispose() {
        val state = state
        if (state is SelectRegistration<*>) state.unregister(index, select.context)
        else (state as? DisposableHandle)?.dispose()
    }
}
