package com.renratro.diag.diagnostics.sensors;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.sensors.SensorHardware;

/**
 * Observe values from a sensor and apply a filter. As soon as the filter returns
 * true for a value, the sensor is stopped and success is reported.
 * @param <A> the type of value that should be passed to the filter and
 *            then reported from the sensor
 */
class SensorFilterBoolean<A> implements InterruptibleDiagnostic {
    @NonNull
    private final SensorHardware<A> hardware;
    @NonNull
    private final Function<A, Boolean> filter;

    public SensorFilterBoolean(@NonNull SensorHardware<A> hardware,@NonNull Function<A, Boolean> filter) {
        this.hardware = hardware;
        this.filter = filter;
    }

    @Override @NonNull
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> action) {
        return (scheduler) -> {
            if (!hardware.exists()) {
                // Missing hardware reports -1 without starting the sensor.
                sendResult(scheduler, action, -1);
            } else {
                hardware.start((signal) -> {
                    // Every signal is tested until the filter first returns true; false values are
                    // ignored and listening continues.
                    if (filter.apply(signal)) {
                        // Stopping before scheduling the result keeps further signals from
                        // reaching the filter while the report waits on the scheduler.
                        stop();
                        sendResult(scheduler, action, 1);
                    }
                });
            }
        };
    }

    @Override
    public void stop() {
        hardware.stop();
    }

    private void sendResult(@NonNull Scheduler scheduler,
                            @NonNull Action1<DiagResult> action, int code) {
        scheduler.schedule(() -> {
            action.execute(new DiagResult(code));
            // Stop runs again after the action, so stop must tolerate being called more than once.
            stop();
        });
    }
}
