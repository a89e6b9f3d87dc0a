package app.operations

import app.retry.Failure
import app.channel.ActionContext as Navigator
import app.performance.CleaningModule
import app.performance.CleaningCallback
import app.diagnostics.TimedCheck
import app.errors.MissingSourceError
import app.timing.TimedCallback
import com.renratro.diag.execution.Interval
import com.renratro.titan.manualdiagnostics.DurationConfig

// ActionLambda's kind 4 (the manual duration check's start), moved verbatim with its branch: only
// SwitchTask2 kind 17 builds it (in SwitchTask2Leftover.kt), which only CleaningModule kind 2
// builds, whose constructor nothing calls; TimedCheck, TimedCallback and MissingSourceError exist
// nowhere.
class ActionLambdaLeftover(
    val kind: Int,
    val first: Any,
    val second: Any
 ) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? = when (kind) {
        4 -> {
            val durationConfig = obj as DurationConfig
            // The cast assumes the module's duration check is a TimedCheck; other check types
            // throw here.
            val module = (first as CleaningModule).collaborator as TimedCheck
            // The seconds value is widened to Long, so a config of 30 becomes a 30-second
            // interval.
            val interval = Interval.seconds(durationConfig.durationInSeconds.toLong())
            val nav = CleaningCallback(second as Navigator, 10)
            val source = module.source
            val media = source.resolve()
            // A missing source fails the navigator and leaves the module's target, callback and
            // registry untouched.
            if (!media.exists()) {
                nav.invoke(Failure(MissingSourceError(source.toString())))
            } else {
                // Target and callback are set before the listener is registered and the media
                // started, so the timed callback finds them in place.
                module.target = media
                module.callback = nav
                val chunk = module.listener
                module.registry.add(chunk)
                media.start(interval, TimedCallback(module, 6))
            }
            Unit
        }
        else -> null
    }
}
