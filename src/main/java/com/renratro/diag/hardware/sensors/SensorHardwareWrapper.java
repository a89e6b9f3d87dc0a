package com.renratro.diag.hardware.sensors;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Function2;

/**
 * Base for decorators over another SensorHardware. Existence and stopping always go straight to
 * the wrapped source, so stopping any layer stops the whole chain below it.
 */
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
	public final SensorHardware<A> also(Action1<A> f) {
		return SensorHardware.alsoWrapper(this, f);
	}

	@Override
	public final SensorHardware<A> distinctUntilChanged() {
		return SensorHardware.distinctWrapper(this);
	}

	/**
	 * The combinators are final and wrap this instance, so each call adds one more layer on top of
	 * the current one.
	 */
	@Override
	public final <B> SensorHardware<B> map(Function<A, B> mapper) {
		return SensorHardware.mapWrapper(this, mapper);
	}

	@Override
	public final <S> SensorHardware<S> scan(S start, Function2<S, A, S> accumulator) {
		return SensorHardware.scanWrapper(this, start, accumulator);
	}

	@Override
	public final <S> SensorHardware<S> scan(S start, Function<A, S> accumulator) {
		return SensorHardware.scanFunctionWrapper(this, start, accumulator);
	}

	@Override
	public void stop() {
		wrapped.stop();
	}
}
