package app.performance

import com.renratro.diag.engine.result.DiagResult
import hardware.HardwareManager
import touchscreen.TouchScreenService

/**
 * The cancel of a LaunchHandlers route, by kind: 2 closes the touch-screen test, 3 stops the
 * proximity test; neither answers the cancelled request.
 */
class LaunchRouteLambda(val handlers: LaunchHandlers, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            2 -> (handlers.collaborator as TouchScreenService).cancel()
            else -> {
                val manager = handlers.service as HardwareManager
                manager.resultListener = null
                manager.environment.interruption?.execute(DiagResult(-1))
            }
        }
        return Unit
    }
}
