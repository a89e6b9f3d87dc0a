package controller

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Outcome
import app.performance.LaunchHandlers

/** The telemetry processor's route (ServiceRegistry's processorLazy): its requests go to [handlers]. */
class LaunchController(val handlers: LaunchHandlers) : Handler2 {
    override fun handle(context: ActionContext): Outcome = handlers.handle(context)
}
