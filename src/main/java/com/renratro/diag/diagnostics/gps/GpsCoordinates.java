/*
 * Checks GPS hardware and reports one status code through a reporter. start returns a deferred
 * action, and running it with a Scheduler reports -1 when the hardware is absent or 0 when it is
 * powered off. Otherwise it starts location events, reporting 1 from the success handler and 0
 * from the failure handler. Each report is posted on the scheduler.
 */
package com.renratro.diag.diagnostics.gps;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.gps.GpsHardware;

public class GpsCoordinates implements InterruptibleDiagnostic {

    @NonNull
    private final GpsHardware hardware;

    public GpsCoordinates(@NonNull GpsHardware hardware) {
        this.hardware = hardware;
    }

    @NonNull
    @Override
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> reporter) {
        // Nothing touches the hardware until the returned action runs, and the scheduler given to
        // it is the one that later delivers the result.
        return (scheduler) -> startLocation(reporter, scheduler);
    }

    private void sendResult(@NonNull Scheduler scheduler, @NonNull Action1<DiagResult> listener, int status) {
        // Delivers the result through the scheduler, then stops location events.
        scheduler.schedule(() -> {
            listener.execute(new DiagResult(status));
            stop();
        });
    }

    private void startLocation(Action1<DiagResult> reporter, Scheduler scheduler) {
        if (!hardware.exists()) {
            sendResult(scheduler, reporter, -1);
            return;
        }

        if (!hardware.isPoweredOn()) {
            sendResult(scheduler, reporter, 0);
            return;
        }

        // The lambdas passed to onSuccess and onFailure each schedule a report, and sendResult
        // then stops location events.
        hardware.startLocationEvents(result -> {
            result.onSuccess(location ->
                    sendResult(scheduler, reporter, 1));
            result.onFailure(error ->
                    sendResult(scheduler, reporter, 0));
        });

    }

    @Override
    public void stop() {
        hardware.stopLocationEvents();
    }
}
