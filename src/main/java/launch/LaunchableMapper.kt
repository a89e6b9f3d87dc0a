package launch

import app.launch.errors.InvalidLaunchError
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.launch.KDDILaunchable

/**
 * The launches the page names without parameters (FactoryProvider kind 3): the launch request's
 * host is the launchable's name.
 */
class LaunchableMapper : (String?) -> Result2 {
    override fun invoke(name: String?): Result2 = when (name) {
        "touchScreenDiagnostic" -> Success(KDDILaunchable.touchScreenDiagnostic)
        "audatastorage" -> Success(KDDILaunchable.audatastorage)
        "kosapo" -> Success(KDDILaunchable.kosapo)
        "photocloud" -> Success(KDDILaunchable.photocloud)
        "cacheClear" -> Success(KDDILaunchable.cacheClear)
        "store" -> Success(KDDILaunchable.store)
        "review" -> Success(KDDILaunchable.review)
        "askToEnableBluetooth" -> Success(KDDILaunchable.askToEnableBluetooth)
        else -> Failure(InvalidLaunchError)
    }
}
