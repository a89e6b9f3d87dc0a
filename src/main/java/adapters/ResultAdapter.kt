package adapters

import app.channel.ActionContext
import app.channel.CancellableTask
import app.performance.LaunchHandlers
import app.provision.SwitchTask
import com.renratro.titan.launch.KDDILaunchable

/**
 * Kind 10 (LaunchHandlers kind 2): what the request asked to launch, as the task the request runs:
 * SwitchTask kind 6 checks the launch and carries it out.
 */
class ResultAdapter(val kind: Int, val handlers: LaunchHandlers, val request: ActionContext) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val launchable = p1 as KDDILaunchable
        return CancellableTask(1, SwitchTask(handlers, launchable, request, 6), {})
    }
}
