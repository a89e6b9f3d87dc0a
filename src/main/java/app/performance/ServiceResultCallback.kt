/*
 * Runs the touch-screen diagnostic for a kind 1 LaunchHandlers. Kind 0 takes the config and sets
 * kind 1 as the service's outcome callback. It then builds a session and controller on the
 * service, launches the diagnostic and starts its task. Kind 1 later takes the UIDiagnosticOutcome
 * and passes it to the handlers' action. It reports success or failure through
 * RequestResultCallback kinds 9 and 10.
 */
package app.performance

import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import app.retry.Result2
import core.ServiceCall
import mappers.Mapper
import app.channel.ActionContext as Request
import touchcallbacks.TouchCallback
import touchscreen.TouchScreenConfig
import touchscreen.TouchScreenLambda
import touchscreen.TouchScreenService
import touchscreen.TouchScreenSession
import validation.TouchTestController

class ServiceResultCallback(val handlers: LaunchHandlers, val request: Request, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val config = p1 as TouchScreenConfig
                // This cast holds only for kind 1 LaunchHandlers, whose collaborator is the
                // touch-screen service.
                val service = handlers.collaborator as TouchScreenService
                val callback = ServiceResultCallback(handlers, request, 1)
                service.onOutcome = callback
                val firstCallback = TouchScreenLambda(service, 0)
                val secondCallback = TouchScreenLambda(service, 1)
                val sessionCallback = TouchCallback(19)
                val session = TouchScreenSession(config, firstCallback, secondCallback, sessionCallback)
                service.controller = TouchTestController(config, session, service.delegate)
                val handle = service.launcher.launch(KDDILaunchable.touchScreenDiagnostic)
                val startCallback = TouchCallback(20)
                handle.task.start.invoke(startCallback)
                return Unit
            }
            else -> {
                val outcome = p1 as UIDiagnosticOutcome
                ((handlers.action as ServiceCall).invoke(outcome) as Result2)
                    .mapError(Mapper(17))
                    .onSuccess(RequestResultCallback(request, 9))
                    .onFailure(RequestResultCallback(request, 10))
                // connect runs after the result callbacks are attached, whether the call succeeded
                // or failed.
                request.connect()
                return Unit
            }
        }
    }
}
