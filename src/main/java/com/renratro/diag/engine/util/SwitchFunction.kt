/*
 * Runs one of three behaviours chosen by kind: 0 chains two functions over the argument, 1 matches
 * a device spec against a rule built from two strings, and any other kind dispatches a telemetry
 * request with the JSON argument.
 */
package com.renratro.diag.engine.util

import com.google.gson.JsonElement

import telemetry.TelemetryModule
import reports.TelemetryReportId as TelemetryRequest

class SwitchFunction(
    val kind: Int,
    val first: Any,
    val second: Any,
) : Function<Any, Any> {

    override fun apply(param: Any): Any {
        // The constructor takes Any, so a mismatched first, second or param type only fails here,
        // with ClassCastException.
        return when (this.kind) {
            0 -> Functions.applyChain(this.first as Function<*, *>, this.second as Function<*, *>, param)
            1 -> Rule.buildNumber(
                this.first as String,
                this.second as String,
            ).matches(param as Rule.DeviceSpec)
            else -> (first as TelemetryModule).dispatcher.dispatch(
                second as TelemetryRequest,
                param as JsonElement,
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <C> compose(function: Function<C, Any>): Function<C, Any> = Functions.compose(this, function) as Function<C, Any>
}
