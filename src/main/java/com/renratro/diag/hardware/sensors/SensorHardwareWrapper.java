/*
 * Adapts a SensorHardware of one reading type to another, forwarding exists and stop to the
 * wrapped sensor while subclasses supply the remaining methods.
 */
package com.renratro.diag.hardware.sensors;

import androidx.annotation.NonNull;


abstract class SensorHardwareWrapper<Wrapped, A> implements SensorHardware<A> {
	final SensorHardware<Wrapped> wrapped;

	public SensorHardwareWrapper(@NonNull SensorHardware<Wrapped> wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public boolean exists() {
		return wrapped.exists();
	}

	@Override
	public void stop() {
		wrapped.stop();
	}
}
