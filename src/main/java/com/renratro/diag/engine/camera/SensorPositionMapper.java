/*
 * Captures a requested InputSensorPosition and applies it to whatever CameraDiscovery produces
 * next, so discovery steps can filter or match cameras by position. The selector chooses among six
 * CameraDiscovery helpers. Some match a CameraConfig2, a CameraController or, as the default, a
 * CameraConfig1. Others filter, select or find entries within a List.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

import java.util.List;

public final class SensorPositionMapper implements Function {

    public final int selector;

    public final InputSensorPosition position;

    public SensorPositionMapper(InputSensorPosition position, int selector) {
        this.selector = selector;
        this.position = position;
    }

    @Override
    public Function compose(Function before) {
        return Functions.compose(this, before);
    }

    @Override
    public Object apply(Object t) {
        // The position is always the first argument and the input the second; an input whose type
        // does not fit the selector's case fails with ClassCastException.
        switch (selector) {
            case 0:
                return CameraDiscovery.matchConfig2(position, (CameraConfig2) t);
            case 1:
                return CameraDiscovery.filterByPosition(position, (List) t);
            case 2:
                return CameraDiscovery.matchController(position, (CameraController)t);
            case 3:
                return CameraDiscovery.selectByPosition(position, (List) t);
            case 4:
                return CameraDiscovery.findByPosition(position, (List)t);
            default:
                return CameraDiscovery.matchConfig1(position, (CameraConfig1) t);
        }
    }
}
