package com.renratro.diag.diagnostics.sensors

import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Functions

import j1.ScopeSets

/**
 * The operation selects the behaviour: 0, 1 and 2 are handled explicitly, and any other value
 * performs a union.
 */
class SetOperationFunction(val set: Set<*>, val operation: Int) : Function {
    /**
     * For operations 0 to 2, a param that is not a Set throws ClassCastException.
     */
    override fun apply(param: Any): Any {
        return when (operation) {
            0 -> SensorDiagnosticFactory.containsAllOf(set, param as Set<*>)
            1 -> SensorDiagnosticFactory.createSetAccumulator(set, param as Set<*>)
            // Set equality compares only the elements, so iteration order does not matter.
            2 -> (param as Set<*>) == set

            // Union: the elements of the argument are added to a copy of this set
            else -> ScopeSets.asSet(param).toCollection(set.toMutableSet())
        }
    }

    /**
     * Composition goes through Functions.compose, with this function passed first.
     */
    override fun compose(function: Function): Function = Functions.compose(this, function)
}
