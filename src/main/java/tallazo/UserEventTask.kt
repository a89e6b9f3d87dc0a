package tallazo

import app.channel.ActionContext
import app.channel.Navigator
import app.provision.EventTask
import app.retry.CallableSource
import app.retry.Completable
import app.retry.Result2
import app.workflow.WorkflowEventAction
import flows.flatMap

/**
 * The last branch of app/provision/SwitchTask.kt (`SwitchTask(event, subsystem, context, 8)`),
 * which stays out of the build until its other kinds compile: runs the user subsystem's [event]
 * for the request [context]. LoginStateHandler step 0 starts it.
 */
internal class UserEventTask(
    private val event: AppEvent,
    private val subsystem: TallaZo,
    private val context: ActionContext
) : () -> Any? {

    override fun invoke(): Any? {
        // Dispatches on the event ordinal, so reordering the AppEvent constants changes which
        // branch each event runs.
        val userManager = subsystem.userManager
        when (event.ordinal) {
            0 -> userManager.submit(LoginStateHandler(context, subsystem, 13), EventTask(userManager, 5))
            1 -> userManager.submit(LoginStateHandler(context, subsystem, 14), EventTask(userManager, 2))
            2 -> userManager.submit(LoginStateHandler(context, subsystem, 12), EventTask(userManager, 1))
            3 -> userManager.submit(LoginStateHandler(context, subsystem, 2), EventTask(userManager, 0))
            4 -> {
                val result = subsystem.cachedProvisionState.invoke(context.parameters) as Result2
                // The decoded contract is chained through RequestMapper kind 1 before the handler
                // subscribes.
                Completable(CallableSource { result }).flatMap(RequestMapper(subsystem, 1))
                    .source.subscribe(LoginStateHandler(context, subsystem, 11))
            }
            5 -> userManager.submit(WorkflowEventAction(context, 11), EventTask(userManager, 4))
            6 -> userManager.submit(WorkflowEventAction(context, 2), EventTask(userManager, 3))
            // The contract settings come from the user manager's subscriber store, which is not in
            // the build yet (README).
            7 -> Navigator.failWithException(context, UnsupportedOperationException("contractSettings"))
            else -> {
                val result = subsystem.cachedLoginState.invoke(context.parameters) as Result2
                Completable(CallableSource { result }).flatMap(RequestMapper(subsystem, 0))
                    .source.subscribe(LoginStateHandler(context, subsystem, 10))
            }
        }
        return Unit
    }
}
