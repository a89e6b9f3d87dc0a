/*
 * Turns a failure into a recovery step for camera discovery: it captures the discovery object,
 * requested sensor position and timeout, and apply hands the incoming error to
 * CameraDiscovery.recoverFromError along with them.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class DiscoveryErrorHandler implements Function {

    public final CameraDiscovery discovery;

    public final InputSensorPosition position;

    public final int timeout;

    public DiscoveryErrorHandler(CameraDiscovery discovery, InputSensorPosition position, int timeout) {
        this.discovery = discovery;
        this.position = position;
        this.timeout = timeout;
    }

    @Override
    public Function compose(Function before) {
        return Functions.compose(this, before);
    }

    @Override
    public Object apply(Object t) {
        // The input is cast to RuntimeException, so any other kind of object passed here throws
        // ClassCastException instead of reaching the recovery code.
        return CameraDiscovery.recoverFromError(discovery, position, timeout, (RuntimeException)t);
    }
}
