package com.renratro.diag.engine.util

import R2.i_2

import telemetry.TelemetryModule
import telemetry.TelemetryRequest

/**
 * The meaning of first and second depends on kind: 0 means two Functions, 1 means two Strings, and
 * any other value means a TelemetryModule and a TelemetryRequest.
 */
class SwitchFunction(
    val kind: Int,
    val first: Any,
    val second: Any,
) : Function {

    /**
     * If the stored values or param do not match what kind expects, the cast throws
     * ClassCastException.
     */
    override fun apply(param: Any): Any {
        return when (this.kind) {
            // Runs first and then second on param, in the order applyChain defines.
            0 -> Functions.applyChain(this.first as Function, this.second as Function, param)
            1 -> Rule.matchesBuildNumber(
                this.first as String,
                this.second as String,
                param as Rule.DeviceSpec,
            )
            else -> (first as TelemetryModule).dispatcher.dispatch(
                second as TelemetryRequest,
                param as i_2,
            )
        }
    }

    override fun compose(function: Function): Function = Functions.compose(this, function)
}
