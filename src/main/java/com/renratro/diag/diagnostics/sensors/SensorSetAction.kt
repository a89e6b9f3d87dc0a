package com.renratro.diag.diagnostics.sensors

import com.renratro.diag.engine.util.Function

/** Kind 3: adds a reading to a copy of the [set] seen so far (the accumulating step of a scan). */
class SensorSetAction<A>(val set: Set<A>, val kind: Int) : Function<A, Set<A>> {
    override fun apply(arg: A): Set<A> = set + arg
}
