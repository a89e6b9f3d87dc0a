package testing

import androidx.fragment.app.FragmentActivity
import app.retry.Success
import com.renratro.titan.launch.KDDILaunchable
import diagnostics.TouchScreenDiagnosticFragment
import launcher.LaunchHandler
import outcome.Immediate
import outcome.Promise

/**
 * Stands for KDDIMainActivity as the launcher's current handler: shows the touch-screen test the
 * way it does (tag and back stack "touchscreen") and records every launch.
 */
class LaunchingActivity : FragmentActivity(), LaunchHandler<KDDILaunchable> {
    val launched = mutableListOf<KDDILaunchable>()

    override fun launch(what: KDDILaunchable): Promise {
        launched += what
        if (what == KDDILaunchable.touchScreenDiagnostic) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, TouchScreenDiagnosticFragment(), "touchscreen")
                .addToBackStack("touchscreen")
                .commit()
        }
        return Promise(Immediate { Success(Unit) })
    }
}
