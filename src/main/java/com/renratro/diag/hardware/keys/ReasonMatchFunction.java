/*
 * Intent predicate holding one reason value. It accepts an Intent only if the Intent's reason
 * extra equals that value, delegating the check to AndroidKeyHardware.matchesReason, and
 * composition goes through Functions.compose.
 */
package com.renratro.diag.hardware.keys;

import android.content.Intent;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class ReasonMatchFunction implements Function {
    private final String reasonValue;

    public ReasonMatchFunction(String reasonValue) {
        this.reasonValue = reasonValue;
    }

    @Override
    public final Object apply(Object arg) {
        // The cast means a non-Intent argument throws ClassCastException.
        Boolean result = AndroidKeyHardware.matchesReason(this.reasonValue, (Intent) arg);
        return result;
    }

    @Override
    public final Function compose(Function nextFunction) {
        return Functions.compose(this, nextFunction);
    }
}
