package com.renratro.diag.diagnostics.sensors

import com.renratro.diag.engine.util.Function

/**
 * The operation selects the behaviour: 0, 1 and 2 are handled explicitly, and any other value
 * performs a union.
 */
@Suppress("UNCHECKED_CAST")
class SetOperationFunction<A : Comparable<A>, B>(val set: Set<A>, val operation: Int) : Function<Set<A>, B> {
    /**
     * The result type B is what the operation gives: Boolean for 0 and 2, a Function for 1, and a
     * Set otherwise.
     */
    override fun apply(param: Set<A>): B {
        return when (operation) {
            0 -> SensorDiagnosticFactory.containsAllOf(set, param)
            1 -> SensorDiagnosticFactory.createSetAccumulator(set, param)
            // Set equality compares only the elements, so iteration order does not matter.
            2 -> param == set

            // Union: the elements of the argument are added to a copy of this set
            else -> param.toCollection(set.toMutableSet())
        } as B
    }
}
