/*
 * Intent predicate that accepts every Intent by delegating to AndroidKeyHardware.alwaysMatch. It
 * serves as the power-key matcher, and composition goes through Functions.compose.
 */
package com.renratro.diag.hardware.keys;

import android.content.Intent;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class AlwaysMatchFunction implements Function {
    @Override
    public final Object apply(Object arg) {
        // The cast means a non-Intent argument throws ClassCastException.
        Boolean result = AndroidKeyHardware.alwaysMatch((Intent) arg);
        return result;
    }

    @Override
    public final Function compose(Function nextFunction) {
        return Functions.compose(this, nextFunction);
    }
}
