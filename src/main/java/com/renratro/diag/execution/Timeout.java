/*
 * Pairs a duration with a handler that receives a Runnable; it is separate from the nested Timeout
 * classes in Outcome and ScannerOutcome.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;

public class Timeout {

    @NonNull
    public final Action1<Runnable> handler;
    @NonNull
    public final Interval duration;

    public Timeout(
            @NonNull final Interval duration,
            @NonNull final Action1<Runnable> handler
    ) {
        this.handler = handler;
        this.duration = duration;
    }
}
