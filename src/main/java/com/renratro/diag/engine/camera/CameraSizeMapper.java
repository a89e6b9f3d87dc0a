/*
 * Turns one of three fixed three-argument static operations into a one-argument Function: target
 * and argument are captured at construction, and the value passed to apply supplies the last
 * parameter. Selectors 0 and 1 map or adjust sizes through CameraSizeWithExceptions. Any other
 * selector forwards a captured CaptureResult and the incoming Image to
 * Camera2Snapshot$1.handleCapturedImage.
 */
package com.renratro.diag.engine.camera;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;
import com.renratro.diag.engine.util.Size;

public final class CameraSizeMapper implements Function {

    public final int selector;

    public final Object target;

    public final Object argument;

    public CameraSizeMapper(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Function compose(Function before) {
        return Functions.compose(this, before);
    }

    @Override
    public Object apply(Object t) {
        // The casts depend on the selector: target, argument and input must have the types that
        // case expects, otherwise apply throws ClassCastException at call time rather than at
        // construction.
        switch (selector) {
            case 0:
                return CameraSizeWithExceptions.mapSize((CameraSizeWithExceptions) target, (Size) argument, (Size) t);
            case 1:
                return CameraSizeWithExceptions.adjustSize((CameraSizeWithExceptions) target, (Size) argument, (Size) t);
            default:
                return Camera2Snapshot$1.handleCapturedImage((Camera2Snapshot$1) target, (CaptureResult) argument, (Image) t);
        }
    }
}
