/*
 * Tests storage hardware by giving it a fixed string and comparing the string it returns. The
 * action that start returns reports -1 if the hardware is absent. Otherwise it starts the hardware
 * with the string, and the callback maps the returned Result to 1 on an exact match and to 0 on a
 * mismatch, with 0 as the default when the mapping yields nothing. Every result is delivered
 * through the scheduler, which then stops the hardware.
 */
package com.renratro.diag.diagnostics.storage;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.storage.WriteReadHardware;

class WriteReadSupport implements InterruptibleDiagnostic {
    @NonNull
    private final WriteReadHardware hardware;
    private final String fileContents = "Storage Diagnosis!";

    public WriteReadSupport(@NonNull WriteReadHardware hardware) {
        this.hardware = hardware;
    }

    @NonNull
    @Override
    public Action1<Scheduler> start(@NonNull Action1<DiagResult> action) {
        return (scheduler) -> {
            if (!hardware.exists()) {
                sendResult(scheduler, action, -1);
            } else {
                hardware.start(fileContents, (result) -> handleResult(scheduler, action, result));
            }
        };
    }

    @Override
    public void stop() {
        hardware.stop();
    }

    private Boolean matchesContents(String contents) {
        // The match is exact and case-sensitive, so any extra whitespace in the returned text
        // gives a code of 0.
        return contents.equals(fileContents);
    }

    private static Integer toInteger(Boolean bool) {
        return bool ? 1 : 0;
    }

    private void handleResult(Scheduler scheduler,
                              Action1<DiagResult> action,
                              Result<String> result) {
        int code = result
                .map(this::matchesContents)
                .map(WriteReadSupport::toInteger)
                .getOrDefault(0);
        sendResult(scheduler, action, code);
    }

    private void sendResult(@NonNull Scheduler scheduler,
                            @NonNull Action1<DiagResult> action, int code) {
        scheduler.schedule(() -> {
            action.execute(new DiagResult(code));
            stop();
        });
    }
}
