/*
 * Runs a proximity test in two stages chosen by kind. Kind 0 takes a DurationConfig and starts a
 * sensor diagnostic on the hardware manager's scheduler, with a kind-1 instance of this class as
 * the result listener. Any other kind takes the resulting HardwareState and turns it into an
 * outcome or a failure on the action context. Every stage works with the same reporter and
 * callback.
 */
package diagnostic.tasks

import app.diagnostics.ErrorHandler
import app.json.decode.CallbackAdapter
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import collections.ArrayUtils
import collections.EmptyIntegerSet
import com.renratro.diag.diagnostics.sensors.SensorDiagnosticFactory
import com.renratro.diag.diagnostics.sensors.SetOperationFunction
import com.renratro.diag.execution.Interval
import com.renratro.diag.execution.StrategyFactory
import com.renratro.diag.hardware.sensors.SensorDistance
import com.renratro.diag.hardware.sensors.SensorHardware
import com.renratro.titan.manualdiagnostics.DurationConfig
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import errors.DiagnosticError
import errors.InvalidArgumentError
import app.retry.MappingFunction
import com.renratro.diag.engine.util.Function
import hardware.HardwareManager
import hardware.HardwareState
import hardware.StateCallbackRunnable
import app.channel.ActionContext
import app.channel.Navigator
import app.performance.LaunchHandlers

class ProximityTestHandler(private val reporter: LaunchHandlers, private val callback: ActionContext,
	private val kind: Int) :
	(Any?) -> Unit {

	override fun invoke(p1: Any?) {

		when (kind) {
			0 -> {
				val checked = p1 as DurationConfig
				if (checked.durationInSeconds > 0f) {
					val manager = reporter.service as HardwareManager
					// toLong truncates, so 2.9 seconds gives a 2-second interval, and 0.5 passes
					// the check above but gives 0 seconds.
					val interval = Interval.seconds(checked.durationInSeconds.toLong())
					val bar = ProximityTestHandler(reporter, callback, 1)
					val baz = manager.environment
					if (!baz.isAvailable) {
						// If the environment is unavailable, the test is not started and the
						// kind-1 handler is scheduled through a StateCallbackRunnable.
						manager.scheduler.schedule(StateCallbackRunnable(bar, 0))
					} else {
						val observer = manager.observer
						// The observer and the result listener are set before the strategy is
						// executed at the end of this branch.
						manager.observers.register(observer)
						manager.resultListener = bar
						val barf = ErrorHandler(bar, 1)
						val distances = ArrayUtils.toSet(SensorDistance.values())
						val hardware = baz.hardware.scan(EmptyIntegerSet.INSTANCE as Set<SensorDistance>, MappingFunction(25) as Function<Set<SensorDistance>, Function<SensorDistance, Set<SensorDistance>>>)
						val diagnostic = SensorDiagnosticFactory.createFilterDiagnostic(hardware, SetOperationFunction(distances, 2))
						val action = StrategyFactory.createDelegatingAutonomousStrategy("Proximity_Test", diagnostic, interval, baz)
							.run(CallbackAdapter(barf, 1) as Action1<DiagResult>)
						action.execute(manager.scheduler)
					}
				} else {
					// A zero or negative duration fails the context without touching the hardware.
					Navigator.failWithException(callback, InvalidArgumentError("Timeout must be greater than zero"))
				}
			}

			else -> {
				val instance = p1 as HardwareState
				// Ordinals 0 to 3 map to timeout, finished, background and a DiagnosticError
				// failure, and any other ordinal throws.
				when (instance.ordinal) {
					1 -> reporter.handleOutcome(UIDiagnosticOutcome.finished, callback)
					0 -> reporter.handleOutcome(UIDiagnosticOutcome.timeout, callback)
					3 -> Navigator.failWithException(callback, DiagnosticError("proximity"))
					2 -> reporter.handleOutcome(UIDiagnosticOutcome.background, callback)
					else -> throw NoWhenBranchMatchedException()
				}
			}
		}
	}
}
