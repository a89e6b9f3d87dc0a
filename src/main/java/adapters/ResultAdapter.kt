package adapters

import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Navigator
import app.performance.LaunchHandlers
import com.renratro.titan.launch.KDDILaunchable
import launcher.AppLauncher

/**
 * Kind 10 (LaunchHandlers kind 2): what the request asked to launch, as the task the request runs;
 * the launch's outcome completes or fails the request.
 */
class ResultAdapter(val kind: Int, val handlers: LaunchHandlers, val request: ActionContext) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val launchable = p1 as KDDILaunchable
        val start = {
            (handlers.service as AppLauncher).launch(launchable).task.start { result ->
                result.onSuccess { request.connect() }.onFailure { Navigator.failWithException(request, it as Exception) }
            }
        }
        return CancellableTask(1, start, {})
    }
}
