/*
 * Binds a timeout to one of five single-input transformations and exposes it as a Function.
 * Selectors 0 to 3 pass a CameraConfig2 or a List into CameraDiscovery resolve, select and find
 * methods. Any other selector passes a Size to CameraSizeAspectRatioFitOnDisplay.fitSize, with the
 * timeout field as that call's first argument.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;
import com.renratro.diag.engine.util.Size;

import java.util.List;

public final class DiscoveryMapper implements Function {

    public final int selector;

    public final int timeout;

    public DiscoveryMapper(int timeout, int selector) {
        this.selector = selector;
        this.timeout = timeout;
    }

    @Override
    public Function compose(Function before) {
        return Functions.compose(this, before);
    }

    @Override
    public Object apply(Object t) {
        // Every case passes the captured int first and the apply input second; the input type must
        // match the selector, for example a List for selectors 1, 2 and 3.
        switch (selector) {
            case 0:
                return CameraDiscovery.resolveConfig2(timeout, (CameraConfig2) t);
            case 1:
                return CameraDiscovery.resolveFromList(timeout, (List) t);
            case 2:
                return CameraDiscovery.selectFromList(timeout, (List) t);
            case 3:
                return CameraDiscovery.findInList(timeout, (List) t);
            default:
                return CameraSizeAspectRatioFitOnDisplay.fitSize(timeout, (Size) t);
        }
    }
}
