package launcher

import com.renratro.titan.launch.KDDILaunchable
import outcome.Failure
import outcome.Immediate
import outcome.Promise
import java.util.concurrent.atomic.AtomicReference

/** Hands launches to the [current] handler, the resumed activity; with none, the launch fails. */
class Launcher : LaunchHandler<KDDILaunchable> {
    val current = AtomicReference<LaunchHandler<KDDILaunchable>?>()

    override fun launch(what: KDDILaunchable): Promise =
        current.get()?.launch(what) ?: Promise(Immediate { Failure(IllegalStateException("Nothing can launch $what now")) })
}
