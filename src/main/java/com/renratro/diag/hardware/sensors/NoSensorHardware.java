/*
 * Sensor handle for absent hardware: start and stop do nothing, and exists is false.
 */
package com.renratro.diag.hardware.sensors;

import com.renratro.diag.engine.util.Action1;

class NoSensorHardware<A> implements SensorHardware<A> {
    @Override
    public void start(Action1<A> action) {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean exists() {
        return false;
    }
}
