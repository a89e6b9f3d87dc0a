/*
 * Counts signals from a sensor and reports success once a set number has arrived. The action that
 * start returns reports -1 if the hardware is absent. Otherwise it starts the sensor with a
 * listener that counts each signal and, at the target, stops the sensor and schedules a result of
 * 1. Each scheduled result runs the callback and then stops the hardware again.
 */
package com.renratro.diag.diagnostics.sensors;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.sensors.SensorHardware;

/**
 * Listen for a certain amount of signals from a sensor then pass
 * @param <A> the expected data type of individual signal values
 */
class MultipleSignalDiagnostic <A> implements InterruptibleDiagnostic {
    @NonNull
    private final SensorHardware<A> hardware;
    private final int signalsToObserve;
    private int signalsObserved;

    public MultipleSignalDiagnostic(@NonNull SensorHardware<A> hardware, int signals) {
        this.hardware = hardware;
        // Counts of zero or below become 1, so passing 0 or -3 waits for a single signal.
        this.signalsToObserve = signals > 0 ? signals : 1;
        this.signalsObserved = 0;
    }

    @Override @NonNull
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> action) {
        return (scheduler) -> {
            if (!hardware.exists()) {
                sendResult(scheduler, action, -1);
            } else {
                hardware.start((signal) -> {
                    signalsObserved++;
                    if (signalsToObserve == signalsObserved) {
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
            stop();
        });
    }
}
