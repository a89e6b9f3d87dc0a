package com.renratro.titan.subsystems.battery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

/**
 * The `battery` route: the page names a battery screen (BatteryConfig, decoder 7) and the app opens
 * it, completing the request; a screen that does not resolve fails it. ErrorHandler kind 7 holds the
 * check; while that file is out of the build this route follows it here.
 */
class BatterySubsystem(private val context: Context, private val decoder: (String) -> Result2) : Handler2 {
    override fun handle(context: ActionContext): Outcome = CancellableTask(1, { run(context) }, {})

    private fun run(route: ActionContext) {
        decoder.invoke(route.parameters)
            .flatMap { resolve(it as BatteryConfig) }
            .onSuccess {
                context.startActivity(it as Intent)
                route.connect()
            }
            .onFailure { Navigator.failWithException(route, it as Exception) }
    }

    private fun resolve(config: BatteryConfig): Result2 {
        val component = ComponentName(config.packageName, config.className)
        val intent = Intent().apply {
            setComponent(component)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return if (context.packageManager.resolveActivity(intent, 0) != null) Success(intent)
        else Failure2(Exception("No activity ${component.packageName}/${component.className}"))
    }
}
