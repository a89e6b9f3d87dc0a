package com.renratro.titan.subsystems.battery

import android.content.Context
import app.operations.ActionLambda
import app.channel.ActionContext
import app.diagnostics.ErrorHandler
import app.channel.CancellableTask
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome
import app.retry.Result2
import com.renratro.titan.launch.KDDILaunchable
import launcher.LaunchHandler

/**
 * The `battery` route: the page names a battery screen (BatteryConfig, decoder 7) and the app opens
 * it, completing the request; a screen that does not resolve fails it (the check is ErrorHandler kind 7).
 * ActionLambda kind 8 opens it through [launcher].
 */
class BatterySubsystem(val context: Context, private val decoder: (String) -> Result2, val launcher: LaunchHandler<KDDILaunchable>) : Handler2 {
    override fun handle(context: ActionContext): Outcome = CancellableTask(1, { run(context) }, {})

    private fun run(route: ActionContext) {
        decoder.invoke(route.parameters)
            .flatMap(ErrorHandler(this, 7))
            .onSuccess(ActionLambda(8, this, route))
            .onFailure { Navigator.failWithException(route, it as Exception) }
    }
}
