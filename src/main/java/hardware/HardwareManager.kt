package hardware

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.AutonomousStrategyDelegate
import com.renratro.diag.execution.Scheduler
import com.renratro.diag.hardware.sensors.SensorDistance
import com.renratro.diag.hardware.sensors.SensorHardware
import diagnostic.tasks.ProximityTestHandler

/**
 * The manual proximity test's hardware (SwitchTask2 kind 6 builds it): the sensor [environment],
 * the [scheduler] the test runs on, and the app's activity [observers], where [observer] turns the
 * app going to the background during a test into the background outcome for [resultListener].
 */
class HardwareManager(val environment: Environment, val scheduler: Scheduler, val observers: Observers) {
    var resultListener: ProximityTestHandler? = null

    val observer = BackgroundObserver(this)

    /** The proximity sensor with its wake lock; it runs the test's strategy and can stop it. */
    class Environment(context: Context) : AutonomousStrategyDelegate {
        val hardware: SensorHardware<SensorDistance> = SensorHardware.proximityWakeLockSensor(context)
        val isAvailable: Boolean =
            (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null
        var interruption: Action1<DiagResult>? = null

        override fun didStart(test: String, interruption: Action1<DiagResult>) {
            this.interruption = interruption
        }

        override fun didComplete(test: String, result: DiagResult, retry: Action1<DiagResult>) {
            interruption = null
            retry.execute(result)
        }

        override fun didTimeout(test: String, retry: Action1<DiagResult>) {
            interruption = null
            retry.execute(DiagResult(0))
        }
    }

    /** The application's activity callbacks; registering again replaces the earlier registration. */
    class Observers(private val application: Application) {
        fun register(observer: BackgroundObserver) {
            application.unregisterActivityLifecycleCallbacks(observer)
            observer.started = 1
            application.registerActivityLifecycleCallbacks(observer)
        }

        fun unregister(observer: BackgroundObserver) = application.unregisterActivityLifecycleCallbacks(observer)
    }

    /**
     * Counts the started activities from the registration on (the page's activity is showing then);
     * when none is left the test is interrupted and reports background.
     */
    class BackgroundObserver(private val manager: HardwareManager) : Application.ActivityLifecycleCallbacks {
        var started = 1

        override fun onActivityStarted(activity: Activity) {
            started++
        }

        override fun onActivityStopped(activity: Activity) {
            if (--started > 0) return
            activity.application.unregisterActivityLifecycleCallbacks(this)
            val interruption = manager.environment.interruption ?: return
            manager.environment.interruption = null
            interruption.execute(DiagResult(-1))
            manager.scheduler.schedule(StateCallbackRunnable(manager.resultListener, 1))
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
